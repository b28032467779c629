package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

public final class UserInfoClickListener implements View.OnClickListener {

	private UserInfoActivity activity;

	public UserInfoClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onClick(View v) {
		// Any tap reloads the user info on the activity.
		UserInfoActivity.reloadUserInfo(activity);
	}
}
