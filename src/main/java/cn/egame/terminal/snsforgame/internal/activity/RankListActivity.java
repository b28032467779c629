/*
 * Builds a ranking screen with two tabs in a TabHost: a "local" tab whose indicator shows the name
 * of the city saved in AppPrefs, and a "friend" tab. onCreate reads the saved city, inflates both
 * custom indicators, paints the left one as active, registers a TabChangeListener, adds the two
 * tabs and then hooks touch handling onto their indicator views. Static helpers let other classes
 * record the current tab name, repaint either indicator and read the city id, so currentTab and
 * the indicator colours are state shared with those classes. When the activity is destroyed it
 * sends a request to the rank exit URL.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.net.BaseFragment;
import cn.egame.terminal.snsforgame.net.FragmentTransaction;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.TabChangeListener;
import cn.egame.terminal.snsforgame.net.TabViewFactory;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;

public class RankListActivity extends BaseFragmentActivity implements
		View.OnTouchListener {
	private TabHost tabHost;
	private String currentTab;
	private String tag = RankListActivity.class.getSimpleName();

	private View leftTabView;
	private LinearLayout leftTabLayout;
	private TextView locationText;
	private View rightTabView;
	private LinearLayout rightTabLayout;
	private TextView friendText;

	private int provinceId;
	private int cityId;
	private String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater.inflate(R.layout.egame_rank_list,
				contentLayout);
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		if (titleText != null) {
			titleText.setText("排行榜");
		}
		ImageView backButton = (ImageView) findViewById(R.id.iv_back);
		if (backButton != null) {
			backButton.setVisibility(View.INVISIBLE);
		}
		
		// The saved city supplies all three location fields, and its parent id is taken as the
		// province id.
		CityItem selectedCity = AppPrefs.getSelectedCity();
		provinceId = selectedCity.getParentId();
		cityId = selectedCity.getId();
		cityName = selectedCity.getCityName();
		Logger.log(tag, "---provinceId--"+provinceId+"-cityId---"+cityId+"-----cityName----" + cityName);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// 排行榜 Tab
		leftTabView = LayoutInflater.from(this).inflate(
				R.layout.egame_left_tab, null);
		leftTabLayout = (LinearLayout) leftTabView
				.findViewById(R.id.ll_left_tab);
		locationText = (TextView) leftTabView.findViewById(R.id.tv_location);
		// The left indicator shows the city name instead of a fixed label.
		locationText.setText(cityName);

		// 查看好友
		rightTabView = LayoutInflater.from(this).inflate(
				R.layout.egame_right_tab, null);
		rightTabLayout = (LinearLayout) rightTabView
				.findViewById(R.id.ll_right_tab);
		friendText = (TextView) rightTabView.findViewById(R.id.tv_friend);

		// Runs after both indicator layouts and texts are found, because it touches all four, and
		// before the tabs are added, so the first tab starts out painted as active.
		selectLeftTab();

		TabHost.OnTabChangeListener listener = new TabChangeListener(this);

		// Registered before addTab, so the listener also receives the change TabHost reports when
		// the first added tab becomes current.
		tabHost.setOnTabChangedListener(listener);

		TabHost.TabSpec localTabSpec = tabHost.newTabSpec("local");
		localTabSpec.setIndicator(leftTabView);
		localTabSpec.setContent(new TabViewFactory(this.getBaseContext()));
		tabHost.addTab(localTabSpec);

		TabHost.TabSpec friendTabSpec = tabHost.newTabSpec("friend");
		friendTabSpec.setIndicator(rightTabView);
		friendTabSpec.setContent(new TabViewFactory(this.getBaseContext()));
		tabHost.addTab(friendTabSpec);

		// Must run after both addTab calls, because it fetches child tab views 0 and 1, which
		// exist only once both tabs are added.
		initTabWidget();
		//埋码
		SnsUtils.logPageCode(this, 20002);
	}

	/**
	 * Attaches the fragment through the given transaction, and does nothing when the fragment is
	 * null.
	 */
	public static void attachFragment(RankListActivity activity,
			FragmentTransaction transaction,
			BaseFragment fragment) {

		if (fragment != null) {
			transaction.attach(fragment);
		}
	}

	/**
	 * 为两个Tab设置触摸监听
	 */
	@Override
	protected final void initTabWidget() {
		super.initTabWidget();
		// Child 0 is the "local" tab and child 1 is the "friend" tab, following the order in which
		// onCreate adds them.
		tabHost.getTabWidget()
				.getChildTabViewAt(0)
				.setOnTouchListener(this);
		tabHost.getTabWidget()
				.getChildTabViewAt(1)
				.setOnTouchListener(this);
	}

	/**
	 * Static entry that lets other classes repaint the indicators with the left tab active.
	 */
	public static void selectLeftTab(RankListActivity activity) {
		activity.selectLeftTab();

	}

	/**
	 * 选中左侧Tab
	 */
	private void selectLeftTab() {
    	// The active tab gets the active background and cream text, while the other tab loses its
    	// background and gets white text.
    	leftTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_actived));
    	rightTabLayout.setBackgroundDrawable(null);
    	
    	locationText.setTextColor(getResources().getColor(R.color.cream_color));
    	friendText.setTextColor(getResources().getColor(R.color.white));
		
	}

	/**
	 * Mirror of selectLeftTab: the friend indicator becomes active and the local one is reset.
	 */
	public static void highlightRightTab(RankListActivity activity) {
		activity.rightTabLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.egame_tab_actived));
		activity.leftTabLayout.setBackgroundDrawable(null);
		
		activity.friendText.setTextColor(activity.getResources().getColor(R.color.cream_color));
		activity.locationText.setTextColor(activity.getResources().getColor(R.color.white));

	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		// Only ACTION_DOWN changes anything: the touched tab shows the pressed background unless
		// it is already the current tab. currentTab must already hold a tab name, because
		// equalsIgnoreCase is called on it.
		switch (motion.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (view == tabHost.getTabWidget().getChildTabViewAt(0)) {
				// 排行榜
				if (!currentTab.equalsIgnoreCase("local")) {
	            	leftTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_press));
				}
			} else {
				// 查看好友
				if (!currentTab.equalsIgnoreCase("friend")) {
	            	rightTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_press));

				}
			}

			break;

		default:
			break;
		}

		// Returning false leaves the event unconsumed, so the tab widget still handles the touch
		// and switches tabs as usual.
		return false;
	}

	public static int getCityId(RankListActivity activity) {

		return activity.cityId;
	}

	/**
	 * Called from outside to record which tab is current; onTouch compares this name with "local"
	 * and "friend".
	 */
	public static void setCurrentTab(RankListActivity activity, String tabName) {

		activity.currentTab = tabName;
	}

	@Override
	protected void onDestroy() {
		// The exit request is sent before super.onDestroy runs.
		AsyncHttpClient.getInstance().request(ServerUrls.rankExitUrl());
		super.onDestroy();
	}
}
