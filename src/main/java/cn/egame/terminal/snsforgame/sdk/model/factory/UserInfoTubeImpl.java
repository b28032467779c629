/*
 * Abstract JSON task callback that turns a user-info response into a result code and an optional
 * UserItem; subclasses supply the remaining callbacks.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.net.ApiException;
import cn.egame.terminal.snsforgame.net.JsonTaskCallback;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import org.json.JSONObject;

public abstract class UserInfoTubeImpl implements JsonTaskCallback {

	public class UserInfoResult {
		public int resultCode;
		public UserItem userItem;
	}

	@Override
	public Object doInBackground(Object o) {
		// Casts the untyped input to JSONObject, so a non-JSON argument throws ClassCastException.
		return doInBackground((JSONObject) o);
	}

	public UserInfoResult doInBackground(JSONObject json) {
		UserInfoResult result = new UserInfoResult();
		// A missing code reads as -1000, and userItem stays null when ext is absent.
		result.resultCode = json.optInt("code", -1000);
		JSONObject ext = json.optJSONObject("ext");
		if (ext != null)
			result.userItem = new UserItem(ext);
		return result;
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.log("kyson", "onfail to get userinfo");
	}
}
