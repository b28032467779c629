/*
 * Parses a push-message response into PushItem objects and saves the response's timestamp for the
 * user in the app preferences.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import android.content.Context;

import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.sdk.model.PushItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushItemFactory {

	public static ArrayList createList(JSONObject json, int userId, Context context) {
		ArrayList pushList = new ArrayList();
		if (json == null)
			return pushList;
		long timeStamp = json.optLong("timestamp");
		// The timestamp is saved before main is checked, so it is stored even when there are no
		// items; zero or missing values are not saved.
		if (timeStamp > 0)
			AppPrefs.savePushTimestamp(userId, timeStamp);
		JSONArray arr = json.optJSONArray("main");
		if (arr == null)
			return pushList;
		int l = arr.length();

		for (int i = 0; i < l; i++) {
			JSONObject p = arr.optJSONObject(i);
			if (p == null)
				continue;
			PushItem item = new PushItem();
			item.pushType = p.optInt("contentType");
			item.pushContent = p.optString("content");
			pushList.add(item);
		}
		return pushList;
	}
}
