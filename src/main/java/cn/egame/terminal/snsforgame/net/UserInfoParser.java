/*
 * Builds a UserInfoResult from a JSON response. The code comes from "code", defaulting to -1000. A
 * UserItem is created only when an ext object is present; otherwise user stays null.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import org.json.JSONObject;

public abstract class UserInfoParser implements JsonTaskCallback {

	@Override
	public Object doInBackground(Object object) {
		JSONObject json = (JSONObject) object;
		UserInfoResult result = new UserInfoResult();
		result.code = json.optInt("code", -1000);
		JSONObject jData = json.optJSONObject("ext");
		if (jData != null) {
			result.user = new UserItem(jData);
		}
		return result;
	}

}
