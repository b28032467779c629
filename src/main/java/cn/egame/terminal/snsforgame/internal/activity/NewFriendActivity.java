/*
 * Shows the new-friend list screen. onCreate fills the base layout's content area, sets the title,
 * covers the list area with a loading overlay and fetches the friendship list when the network is
 * up. Without a connection no request is sent, and the overlay shows the no-internet text instead.
 * The fetch hands this activity to NewFriendRequest. The static accessors below give that request
 * and the reload listener the list view, adapter and overlay, whose fields are private.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.NewFriendClickListener;
import cn.egame.terminal.snsforgame.net.NewFriendRequest;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.NewFriendAdapter;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;

public class NewFriendActivity extends BaseActivity {

	private ListView listView;
	private String logTag = NewFriendActivity.class.getSimpleName();

	private Loading loading;
	private NewFriendAdapter friendAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater.inflate(R.layout.egame_new_friend, contentLayout);
		
		listView = (ListView) findViewById(R.id.lv_new_friend);
		showTitleAction(true);
		// 显示文字
		String title = getResources().getString(R.string.new_friend);
		TextView tv = (TextView) findViewById(R.id.tv_title);
		if (tv != null) {
			tv.setText(title);
		}

		// The overlay is built on the application object, not this activity. It is attached and
		// set to loading before the network check, so both branches below start from that state.
		loading = new Loading(EgameSnsApp.getApp());

		loading.attachTo((RelativeLayout) findViewById(R.id.rl_new_friend));
		loading.showLoadingState();
		loading.setReloadListener(new NewFriendClickListener(NewFriendActivity.this));

		// 加载新朋友数据
		if (NetworkUtil.isNetworkConnected()) {
			loadFriends();
		} else {
			loading.showNoData(getResources().getString(R.string.no_internet));
		}
	}

	/**
	 * Each call sends a new GET, so reloadFriends, used by the reload listener, just repeats the
	 * first fetch.
	 */
	private void loadFriends() {
		String url = ServerUrls.friendshipListUrl();
		Logger.debug(logTag, "====" + url);
		AsyncHttpClient.getInstance().get(url,
				new NewFriendRequest(NewFriendActivity.this, 35));
	}

	/**
	 * Sets the adapter from outside, because the request code holds only the activity.
	 * getFriendAdapter returns whatever was stored last, or null before any call here.
	 */
	public static void setFriendAdapter(NewFriendActivity newFriendActivity,
			NewFriendAdapter newFriendAdapter) {
		newFriendActivity.friendAdapter = newFriendAdapter;
	}
	/**
	 * @return the friendAdapter
	 */
	public static NewFriendAdapter getFriendAdapter(
			NewFriendActivity newFriendActivity) {
		return newFriendActivity.friendAdapter;
	}
	/**
	 * @return the loading
	 */
	public static Loading getLoading(NewFriendActivity newFriendActivity) {
		return newFriendActivity.loading;
	}

	/**
	 * @return the listView
	 */
	public static ListView getListView(NewFriendActivity newFriendActivity) {
		return newFriendActivity.listView;
	}

	public static void reloadFriends(NewFriendActivity newFriendActivity) {
		newFriendActivity.loadFriends();
	}
}
