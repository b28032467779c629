package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public final class UserInfoLoadCallback extends UserInfoParser{
	
	private UserHomeActivity activity;

	public UserInfoLoadCallback(UserHomeActivity userHomeActivity) {
		activity = userHomeActivity;
	}

	@Override
	public void handleResult(Object result) {
		UserInfoResult r = (UserInfoResult) result;
		// A null result is only logged; the views stay as they were.
		if (r == null) {
			Logger.info("jordan", "onfail to get userinfo");
			return;
		}
		if (r.code != 0) {
			Logger.info("jordan",  activity.getString(R.string.server_error));
		} else {
			// Stored on the activity first, so the adapter, if one exists yet, and the info views
			// get the same user.
			UserHomeActivity.setUserItem(activity, r.user);
			if (UserHomeActivity.getAdapter(activity) != null) {
				UserHomeActivity.getAdapter(activity).setUser(UserHomeActivity.getUserItem(activity));
			}

			UserHomeActivity.showUserInfo(activity, r.user);
			UserHomeActivity.updateButtons(activity);
		}
	}



	@Override
	public void onFailed(ApiException e) {
		Logger.info("jordan", "onfail to get userinfo");
	}
	
	

}
