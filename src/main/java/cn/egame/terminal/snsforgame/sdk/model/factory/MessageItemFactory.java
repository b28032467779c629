/*
 * Creates MessageItem objects from three sources: a database cursor row, a new outgoing message
 * and a server message-detail response. Cursor columns are read by fixed position, so the query's
 * column order must match. The detail parser sets each message's direction by comparing its sender
 * and receiver with the given user id, and it URL-decodes the content.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import android.database.Cursor;

import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageItemFactory {
	/**
	 * Expects this column order: 0 id, 1 friend id, 2 type, 3 image, 4 text, 5 status, 6 time, 7
	 * thread id, 8 content type.
	 */
	public static MessageItem createMessageItem(Cursor c) {
		MessageItem msg = new MessageItem();
		msg.id = c.getLong(0);
		msg.friendId = c.getLong(1);
		msg.msgType = c.getInt(2);
		msg.msgTime = c.getLong(6);
		msg.imgContent = c.getString(3);
		msg.textContent = c.getString(4);
		msg.status = c.getInt(5);
		msg.threadId = c.getInt(7);
		msg.contentType = c.getInt(8);
		return msg;
	}

	public static MessageItem createSendingItem(String content,
			long friendUserId, int threadId) {
		MessageItem msg = new MessageItem();
		msg.msgType = MessageItem.MSG_TYPE_OUT;
		msg.status = MessageItem.MSG_STATUS_SENDING;
		msg.friendId = friendUserId;
		msg.msgTime = System.currentTimeMillis();
		msg.textContent = content;
		msg.threadId = threadId;
		msg.contentType = MessageItem.CONV_TYPE_USER;
		return msg;
	}

	public static ArrayList createMsgDetailList(JSONObject json, long userId,
			int threadId) throws JSONException {
		ArrayList msgList = new ArrayList();
		JSONArray msgArr = json.getJSONArray("main");
		if (msgArr.length() == 0)
			return msgList;
		JSONObject refGames = json.optJSONObject("ref_games");

		for (int i = 0; i < msgArr.length(); i++) {
			JSONObject item = msgArr.getJSONObject(i);
			MessageItem msg = new MessageItem();
			Logger.log("kyson", "uid-->" + String.valueOf(userId));
			// Direction is checked twice, and a receiver match overrides a sender match, so a
			// message where both ids equal userId ends up as MSG_TYPE_OUT.
			if (userId == item.optLong("senderId")) {
				msg.msgType = MessageItem.MSG_TYPE_IN;
				msg.friendId = item.optLong("senderId");
			}
			if (userId == item.optLong("receiverId")) {
				msg.msgType = MessageItem.MSG_TYPE_OUT;
				msg.friendId = item.optLong("receiverId");
			} else {
				Logger.log("kyson", "wrong uid");
			}
			msg.contentType = item.optInt("contentType");
			JSONObject game = null;
			// Only PK messages get an image: the icon of the game found in ref_games under g_ plus
			// appId.
			switch (msg.contentType) {
			case MessageItem.CONV_TYPE_PK:
				game = refGames.optJSONObject("g_" + item.optInt("appId"));
				msg.imgContent = game.optString("icon_url");
				break;
			}
			String content = item.optString("content");
			// The content is URL-decoded as UTF-8; if decoding throws, the raw text is kept.
			try {
				msg.textContent = URLDecoder.decode(content, "UTF-8");
			} catch (Exception e) {
				msg.textContent = content;
			}
			// getLong throws JSONException when updateStamp is missing, and the exception
			// propagates to the caller.
			msg.msgTime = item.getLong("updateStamp");
			msg.threadId = threadId;
			msgList.add(msg);
		}

		return msgList;
	}
}
