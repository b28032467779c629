package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public final class HomeRefreshClickListener implements View.OnClickListener {
	private UserHomeActivity activity;

	public HomeRefreshClickListener(UserHomeActivity userHomeActivity) {
		activity = userHomeActivity;
	}

	@Override
	public void onClick(View v) {
		// Reloads user info, then the unread count, then the home list.
		UserHomeActivity.loadUserInfoFor(activity);
		UserHomeActivity.loadUnreadCount(activity);
		UserHomeActivity.reload(activity);
	}
}
