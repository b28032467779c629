/*
 * Turns a conversation-list response into ConversationItem objects, one for each entry of ext.main
 * whose sender can be resolved. Messages from the administrator id get a localised admin name. Any
 * other sender is looked up in ext.ref_user under u_ plus the sender id, which supplies the
 * nickname and avatar.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationItemFactory {
	/**
	 * json must hold an ext object with a main array; if either is absent, the opt* result is null
	 * and the next call on it throws NullPointerException.
	 */
	public static List createConversationItems(JSONObject json) {
		List convList = new ArrayList();
		JSONObject ext = json.optJSONObject("ext");
		JSONArray arr = ext.optJSONArray("main");
		int c = arr.length();
		for (int i = 0; i < c; i++) {
			ConversationItem conv = new ConversationItem();
			JSONObject item = arr.optJSONObject(i);
			conv.lastMsg = item.optString("content");
			conv.lastMsgType = item.optInt("content_type");
			conv.threadId = item.optInt("thread_id");
			conv.unReadCount = item.optInt("count");
			conv.lastTime = item.optLong("update_stamp");
			conv.lastBox = item.optInt("box");
			int userId = item.optInt("sender_id");
			if (userId == MessageItem.ADMINISTRATER_ID) {
				conv.userNickName = EgameSnsApp.getApp().getString(R.string.admin);
				// a sender id of zero stands for the admin
				conv.userId = MessageItem.ADMINISTRATER_ID;
			} else {
				// The same ref_user object serves every entry; when it is absent, all non-admin
				// entries are dropped.
				JSONObject ref_user = ext.optJSONObject("ref_user");
				JSONObject user = ref_user == null ? null : ref_user.optJSONObject("u_" + userId);
				conv.userId = user == null ? 0 : (int) user.optLong("id");
				// Entries whose referenced user is missing, or whose id is zero or negative, are
				// dropped, so the list can be shorter than main.
				if (conv.userId <= 0)
					continue;
				conv.userNickName = user.optString("nickname");
				conv.headUrl = user.optString("head_url");
			}
			convList.add(conv);
		}
		return convList;
	}
}
