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
		locationText.setText(cityName);

		// 查看好友
		rightTabView = LayoutInflater.from(this).inflate(
				R.layout.egame_right_tab, null);
		rightTabLayout = (LinearLayout) rightTabView
				.findViewById(R.id.ll_right_tab);
		friendText = (TextView) rightTabView.findViewById(R.id.tv_friend);

		selectLeftTab();

		TabHost.OnTabChangeListener listener = new TabChangeListener(this);

		tabHost.setOnTabChangedListener(listener);

		TabHost.TabSpec setting = tabHost.newTabSpec("local");
		setting.setIndicator(leftTabView);
		setting.setContent(new TabViewFactory(this.getBaseContext()));
		tabHost.addTab(setting);

		TabHost.TabSpec reg = tabHost.newTabSpec("friend");
		reg.setIndicator(rightTabView);
		reg.setContent(new TabViewFactory(this.getBaseContext()));
		tabHost.addTab(reg);

		initTabWidget();
		//埋码
		SnsUtils.logPageCode(this, 20002);
	}

	public static void sendRequest(RankListActivity acti,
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
		tabHost.getTabWidget()
				.getChildTabViewAt(0)
				.setOnTouchListener(this);
		tabHost.getTabWidget()
				.getChildTabViewAt(1)
				.setOnTouchListener(this);
	}

	public static void selectLeftTab(RankListActivity acti) {
		acti.selectLeftTab();

	}

	/**
	 * 选中左侧Tab
	 */
	private void selectLeftTab() {
    	leftTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_actived));
    	rightTabLayout.setBackgroundDrawable(null);
    	
    	locationText.setTextColor(getResources().getColor(R.color.cream_color));
    	friendText.setTextColor(getResources().getColor(R.color.white));
		
	}

	public static void highlightRightTab(RankListActivity acti) {
		acti.rightTabLayout.setBackgroundDrawable(acti.getResources().getDrawable(R.drawable.egame_tab_actived));
		acti.leftTabLayout.setBackgroundDrawable(null);
		
		acti.friendText.setTextColor(acti.getResources().getColor(R.color.cream_color));
		acti.locationText.setTextColor(acti.getResources().getColor(R.color.white));

	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		boolean handle = false;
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

		return handle;
	}

	public static int getCityId(RankListActivity acti) {

		return acti.cityId;
	}

	public static void setCurrentTab(RankListActivity acti, String tabName) {

		acti.currentTab = tabName;
	}

	@Override
	protected void onDestroy() {
		AsyncHttpClient.getInstance().request(ServerUrls.rankExitUrl());
		super.onDestroy();
	}
}
