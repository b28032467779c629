package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public final class UserHomeLoadMoreListener implements View.OnClickListener {
	private UserHomeActivity activity;

	public UserHomeLoadMoreListener(UserHomeActivity userHomeActivity) {
		activity = userHomeActivity;
	}

	@Override
	public void onClick(View v) {
		// The footer spinner goes up before the current page is requested again.
		UserHomeActivity.getFooter(activity).showLoadingState();
		UserHomeActivity.loadPageFor(activity, UserHomeActivity.getPage(activity));
	}
}
