package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.NickNameItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析游戏登录(login.json)结果：{"code": int, "ext": {id, nickname, status, phone, head_url,
 * isNewUser (1为新用户)}}，得到NickNameResult。
 */
public abstract class NickNameCallback implements JsonTaskCallback {

	@Override
	public Object doInBackground(Object object) throws JSONException {
		JSONObject json = (JSONObject) object;
		NickNameResult result = new NickNameResult();
		result.code = json.optInt("code", -1000);
		if (result.code == 0) {
			JSONObject ext = json.getJSONObject("ext");
			NickNameItem item = new NickNameItem();
			item.userId = ext.optInt("id");
			item.nickName = ext.optString("nickname");
			item.status = ext.optInt("status");
			item.phoneNumber = ext.optString("phone");
			item.avatarUrl = ext.optString("head_url");
			item.isNewUser = ext.optInt("isNewUser") == 1;
			result.nickNameItem = item;
		}
		return result;
	}

	@Override
	public void onFailed(ApiException exception) {
		Logger.debug("NickNameCallback", "game login failed: " + exception.getLocalizedMessage());
	}
}
