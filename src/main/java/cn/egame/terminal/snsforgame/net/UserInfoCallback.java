/*
 * Receives the user's profile for GamePlayersActivity and copies its sex into the activity. A null
 * result, a nonzero code or a request failure only logs, and a success with no user does nothing.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

/**
 * 用户信息回调类. <br/>
 */
public final class UserInfoCallback extends UserInfoParser {
	private GamePlayersActivity activity;
	
	public UserInfoCallback(GamePlayersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(Object obj) {
		UserInfoResult result = (UserInfoResult) obj;
		if (result == null) {
			Logger.info("devuser", "onfail to get userinfo");
			return;
		}
		
		if (result.code != 0) {
			Logger.info("devuser", activity.getString(R.string.server_error));
		} else if(result.user != null) {
			GamePlayersActivity.setOwnSex(activity, result.user.getSex());
		}
	}
	
	@Override
	public final void onFailed(ApiException e) {
		Logger.info("devuser", "onfail to get userinfo");
	}
}
