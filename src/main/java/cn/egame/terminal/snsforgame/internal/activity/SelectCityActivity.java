package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.CityListAdapter;
import cn.egame.terminal.snsforgame.net.CityLocationCallback;
import cn.egame.terminal.snsforgame.net.SaveCityRequest;
import cn.egame.terminal.snsforgame.net.CitySearchWatcher;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.LocationUtil;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SnsDataStore;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker: the located city, a table of hot cities and a search over the bundled city list.
 * Tapping a city sends it to the server (SaveCityRequest); on success it is saved and returned in
 * "city_id", "province_name" and "city_name".
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "SelectCityActivity";
	private static final int HOT_CITY_COLUMNS = 3;

	/** The highlighted row of the search results, -1 for none. */
	public int selectedPosition = -1;
	/** The highlighted hot city, or a negative value for none. */
	private int currentIndex = -1;

	private SnsDataStore cityStore;
	private LocationUtil locationUtil;
	private EditText searchEdit;
	private View searchButton;
	private ListView cityListView;
	private List hotCityViews = new ArrayList();
	private View locationLayout;
	private View locationProgress;
	private TextView locationTitleText;
	private TextView citySelectedText;
	private List searchResults = new ArrayList();
	private CityListAdapter cityListAdapter;
	private CityItem locatedCity;
	/** The city whose request is under way. */
	private CityItem chosenCity;

	public static String getTag() {
		return TAG;
	}

	public static void setCurrentIndex(SelectCityActivity activity, int index) {
		activity.currentIndex = index;
		for (int i = 0; i < activity.hotCityViews.size(); i++) {
			((View) activity.hotCityViews.get(i)).setSelected(i == index);
		}
	}

	public static View getCityListView(SelectCityActivity activity) {
		return activity.cityListView;
	}

	public static View getLocationProgress(SelectCityActivity activity) {
		return activity.locationProgress;
	}

	public static TextView getCitySelectedText(SelectCityActivity activity) {
		return activity.citySelectedText;
	}

	public static String getStringById(SelectCityActivity activity, int resId) {
		return activity.getString(resId);
	}

	public static View getLocationTitleText(SelectCityActivity activity) {
		return activity.locationTitleText;
	}

	public static View getLocationLayout(SelectCityActivity activity) {
		return activity.locationLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater.inflate(R.layout.egame_rank_select_city, contentLayout);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (titleView != null) {
			titleView.setText(getString(R.string.select_city_title));
		}
		setBackVisible(true);
		cityStore = SnsDataStore.getInstance(this);

		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.addTextChangedListener(new CitySearchWatcher(this));
		searchButton = findViewById(R.id.bt_search);
		searchButton.setOnClickListener(this);
		cityListView = (ListView) findViewById(R.id.lv_city);
		cityListAdapter = new CityListAdapter(this, searchResults);
		cityListView.setAdapter(cityListAdapter);
		cityListView.setOnItemClickListener(this);

		locationLayout = findViewById(R.id.rl_location);
		locationLayout.setOnClickListener(this);
		locationProgress = findViewById(R.id.pb_location);
		locationTitleText = (TextView) findViewById(R.id.tv_location_title);
		citySelectedText = (TextView) findViewById(R.id.city_selected);
		// Until a city is located the row cannot be picked.
		locationLayout.setEnabled(false);

		// Hot cities come from the array "city", HOT_CITY_COLUMNS to a table row.
		TableLayout hotCityTable = (TableLayout) findViewById(R.id.tl_hotlocation);
		String[] hotCities = getResources().getStringArray(R.array.city);
		TableRow row = null;
		for (int i = 0; i < hotCities.length; i++) {
			if (i % HOT_CITY_COLUMNS == 0) {
				row = new TableRow(this);
				hotCityTable.addView(row);
			}
			TextView hotCity = new TextView(this);
			hotCity.setText(hotCities[i]);
			hotCity.setGravity(Gravity.CENTER);
			hotCity.setBackgroundResource(R.drawable.egame_hotcity_selector);
			hotCity.setTag(Integer.valueOf(i));
			hotCity.setOnClickListener(this);
			row.addView(hotCity, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
			hotCityViews.add(hotCity);
		}

		locationUtil = LocationUtil.init(this, new CityLocationCallback(this));
		locationUtil.startClient();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationUtil.client != null) {
			locationUtil.client.stop();
		}
	}

	/**
	 * The reported name ends with "市", which the bundled list leaves out. A name the list does not
	 * know is shown as an error and the row stays disabled.
	 */
	public static void onLocationReceived(SelectCityActivity activity, BDLocation location) {
		String cityName = location.getCity().substring(0, location.getCity().length() - 1);
		activity.locatedCity = activity.findCity(cityName);
		activity.locationProgress.setVisibility(View.GONE);
		if (activity.locatedCity == null) {
			activity.citySelectedText.setText(activity.getString(R.string.city_name_errer));
			activity.locationTitleText.setVisibility(View.GONE);
			activity.locationLayout.setEnabled(false);
		} else {
			activity.citySelectedText.setText(cityName);
			activity.locationTitleText.setVisibility(View.VISIBLE);
			activity.locationLayout.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_search) {
			searchCity();
		} else if (id == R.id.rl_location) {
			setCurrentIndex(this, -1);
			selectedPosition = -1;
			cityListAdapter.notifyDataSetChanged();
			saveCity(locatedCity);
		} else if (v.getTag() instanceof Integer) {
			int index = ((Integer) v.getTag()).intValue();
			CityItem city = findCity(((TextView) v).getText().toString());
			if (city == null) {
				ToastUtil.showShortRes(R.string.city_name_errer);
			} else {
				setCurrentIndex(this, index);
				selectedPosition = -1;
				cityListAdapter.notifyDataSetChanged();
				saveCity(city);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedPosition = position;
		cityListAdapter.notifyDataSetChanged();
		saveCity((CityItem) searchResults.get(position));
	}

	/**
	 * An empty box only shows a hint. Otherwise the location panel gives way to the matching
	 * cities, or to the no-result view when none match.
	 */
	private void searchCity() {
		String keyword = searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.showShortRes(R.string.please_input_city);
			return;
		}
		searchResults.clear();
		searchResults.addAll(cityStore.queryCities(keyword));
		selectedPosition = -1;
		findViewById(R.id.sv_location).setVisibility(View.GONE);
		if (searchResults.isEmpty()) {
			findViewById(R.id.rl_no_search_data).setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.rl_no_search_data).setVisibility(View.GONE);
			cityListView.setVisibility(View.VISIBLE);
		}
		cityListAdapter.notifyDataSetChanged();
	}

	/**
	 * The city of the bundled list with exactly this name, or null.
	 */
	private CityItem findCity(String cityName) {
		List cities = cityStore.queryCities(cityName);
		for (int i = 0; i < cities.size(); i++) {
			CityItem city = (CityItem) cities.get(i);
			if (city.getCityName().equals(cityName)) {
				return city;
			}
		}
		return null;
	}

	/**
	 * The choices stay disabled while the request runs; SaveCityRequest turns them back on after
	 * a network failure.
	 */
	private void saveCity(CityItem city) {
		chosenCity = city;
		enableLocationButtons(this, false);
		String url = ServerUrls.setPositionUrl("city_id=" + city.getId() + "&province_id="
				+ city.getParentId());
		AsyncHttpClient.getInstance().get(url, new SaveCityRequest(this, 0, false, false,
				city.getCityName(), "", city.getId(), city.getParentId()));
	}

	public static void finishWithCity(SelectCityActivity activity, String cityName, String cityCode,
			int cityId, int cityType) {
		Intent intent = new Intent();
		intent.putExtra("city_id", cityId);
		intent.putExtra("province_name", activity.chosenCity.getProvinceName());
		intent.putExtra("city_name", cityName);
		activity.setResult(RESULT_OK, intent);
		// Opened with no caller waiting for the city (the rank button, the welcome dialog), the
		// player goes on to the rank list of that city.
		if (activity.getCallingActivity() == null) {
			activity.startActivity(new Intent(activity, RankListActivity.class));
		}
		activity.finish();
	}

	public static void enableLocationButtons(SelectCityActivity activity, boolean enabled) {
		activity.searchButton.setEnabled(enabled);
		activity.cityListView.setEnabled(enabled);
		for (int i = 0; i < activity.hotCityViews.size(); i++) {
			((View) activity.hotCityViews.get(i)).setEnabled(enabled);
		}
		activity.locationLayout.setEnabled(enabled && activity.locatedCity != null);
	}
}
