package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

public final class UserInfoLoadCallbackForInfo extends UserInfoParser{
	private UserInfoActivity activity;

	public UserInfoLoadCallbackForInfo(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void handleResult(Object result) {
		UserInfoResult r = (UserInfoResult) result;
		// A non-zero code shows the error state. On success, loading is hidden before the user is
		// stored and bound.
		if (r.code != 0) {
			Logger.info("jordan", activity.getString(R.string.server_error));
			UserInfoActivity.getLoading(activity).showReloadState();
		} else {
			UserInfoActivity.getLoading(activity).hideLoading();
			UserInfoActivity.setUserItem(activity, r.user);
			UserInfoActivity.bindUserInfo(activity, r.user);
		}
	}

	@Override
	public void onFailed(ApiException e) {
		UserInfoActivity.getLoading(activity).showReloadState();
		Logger.info("jordan", "onfail to get userinfo");
	}
	
	
}
