package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public final class UserHomeHandler extends Handler {
	private UserHomeActivity activity;

	public UserHomeHandler(UserHomeActivity userHomeActivity) {
		activity = userHomeActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		// what 1 reloads user info; what 10000 also reloads the home list first. Other values are
		// ignored.
		switch (msg.what) {
		case 1:
			UserHomeActivity.loadUserInfoFor(activity);
			break;
		case 10000:
			UserHomeActivity.reload(activity);
			UserHomeActivity.loadUserInfoFor(activity);
			break;
		}
	}
}
