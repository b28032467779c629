/*
 * Holds one friend request read from a JSON object. The constructor reads each field once with
 * optInt, optLong or optString, so a missing key gives 0 or an empty string instead of an
 * exception. After that, only the status can change, through setStatus.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import org.json.JSONObject;

/**
 * Friend request read from JSON. Status 1 means added, 2 deleted, anything else still pending.
 */
public class NewFriendItem {
	private int userId;
	private int msgId;
	private String headUrl;
	private String userNickName;
	private long updateTime;
	private String content;
	private int status;

	public NewFriendItem(JSONObject item) {
		this.userId = item.optInt("user_id");
		this.msgId = item.optInt("msg_id");
		this.headUrl = item.optString("head_url");
		this.userNickName = item.optString("nickname");
		this.updateTime = item.optLong("update_stamp");
		this.content = item.optString("content");
		this.status = item.optInt("status");
	}

	public int getUserId() {
		return userId;
	}

	public int getMsgId() {
		return msgId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * This is the only setter, so a caller can record the new state after acting on the request.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
}
