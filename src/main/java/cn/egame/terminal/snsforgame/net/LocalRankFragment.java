/*
 * Fragment showing the city rank list and the user's own rank. Creating the view builds the list,
 * footer and loading overlay, then requests the own-rank summary and page 0, which MyRankCallback
 * and RankListCallback write back into the fragment's fields. pageIndex is the shared page cursor:
 * callbacks advance it and retry listeners reuse it. A refresh handler is registered under key 4
 * while the view is created and removed in onPause.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.widgets.Footer;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;

public final class LocalRankFragment extends BaseFragment {

	ListView listView;
	RankListAdapter adapter;
	TextView scoreText;
	TextView daysText;
	Footer footer;
	Loading loading;

	RelativeLayout myRankLayout;

	int pageIndex = 0;

	static String TAG = "LocalFragment";

	/**
	 * Handles the refresh message, which clears the list and reloads both requests.
	 */
	private Handler handler = new RankRefreshHandler(this);

	private RelativeLayout tabLayout;

	private int cityId;

	/**
	 * Static, so one throttle window covers every instance and every caller of
	 * checkRequestInterval.
	 */
	static long lastRequestTime = 0;
	private static int instanceCount = 0;

	public LocalRankFragment() {
		// The city is taken from the stored selection when the fragment is constructed, and every
		// URL built below uses it.
		int cityId = AppPrefs.getSelectedCity().getId();
		setCityId(cityId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.egame_local_fagment, container, false);

		listView = (ListView) view.findViewById(R.id.lv_rank);

		footer = new Footer(EgameSnsApp.getApp());

		footer.setLoadListener(new FooterRetryListener(this));
		listView.addFooterView(footer);

		adapter = new RankListAdapter(EgameSnsApp.getApp());
		listView.setAdapter(adapter);

		scoreText = (TextView) view.findViewById(R.id.tv_rank_mScore);
		daysText = (TextView) view.findViewById(R.id.tv_days_account);

		myRankLayout = (RelativeLayout) view.findViewById(R.id.rl_myrank);

		loading = new Loading(EgameSnsApp.getApp());

		tabLayout = (RelativeLayout) view.findViewById(R.id.ll_left_tab);

		// The loading overlay covers the tab layout until the first page or the own-rank request
		// answers.
		loading.attachTo(tabLayout);
		loading.showLoadingState();

		loading.setReloadListener(new ReloadListener(this));

		loadMyRank();

		// The new list starts again at page 0. Each successful page callback advances pageIndex.
		pageIndex = 0;
		loadRankPage(pageIndex);

		SnsUtils.logPageCode(EgameSnsApp.getApp(), 20004);

		// This registration must be matched by the unregister in onPause, or the handler would
		// still receive refresh messages after the fragment pauses.
		HandlerRegistry.register(4, handler);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		HandlerRegistry.unregister(4, handler);
	}

	// 限制请求频率：距上次请求不足1200毫秒时拒绝
	static boolean checkRequestInterval(String funName) {
		// Example: a call 800 ms after the last accepted one is rejected and lastRequestTime is
		// left unchanged, so the next call is measured against the same start.
		if (System.currentTimeMillis() - lastRequestTime < 1200) {
			Logger.debug("SNS_SDK", "拒绝请求，调用时间间隔小于心跳时间,funName=" + funName);
			return false;
		}
		// Only accepted calls move the window forward.
		lastRequestTime = System.currentTimeMillis();
		return true;
	}

	void loadMyRank() {
		// The own-rank request is always scoped to the selected city.
		String url = ServerUrls.markInfoUrl() + "&is_city=1&city_id=" + cityId;
		AsyncHttpClient.getInstance().get(url, new MyRankCallback(this, 31));
	}

	void loadRankPage(int pageIndex) {
		String url = ServerUrls.rankUrl("&is_city=1&city_id=" + cityId + "&page=" + pageIndex);
		Logger.debug(TAG, "--=url---:" + url);
		// RankListCallback appends the returned items and advances pageIndex when the request
		// succeeds.
		AsyncHttpClient.getInstance().get(url, new RankListCallback(this, 6));
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}
