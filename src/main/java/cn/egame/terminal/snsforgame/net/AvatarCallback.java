/*
 * Subclasses only write handleResult. doInBackground does the parsing, and a failed request only
 * writes a debug log with the exception's message.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.factory.UserItemFactory;

import org.json.JSONObject;

/**
 * 从用户信息中取头像地址(ext.head_url)，handleResult收到该String（无ext时为null）。
 */
public abstract class AvatarCallback implements JsonTaskCallback {

	@Override
	public Object doInBackground(Object object) {
		return UserItemFactory.createUserItemAvatar((JSONObject) object);
	}

	@Override
	public void onFailed(ApiException exception) {
		Logger.debug("AvatarCallback", "onfail to get avatar: " + exception.getLocalizedMessage());
	}
}
