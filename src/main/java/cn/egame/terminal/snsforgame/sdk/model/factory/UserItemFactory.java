/*
 * Extracts the avatar URL from ext.head_url, returning null when the JSON or ext is missing.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import org.json.JSONObject;

public class UserItemFactory {
	public static String createUserItemAvatar(JSONObject json) {
		if (json == null)
			return null;
		JSONObject ext = json.optJSONObject("ext");
		return ext == null ? null : ext.optString("head_url");
	}
}
