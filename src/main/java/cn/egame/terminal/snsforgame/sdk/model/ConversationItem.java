/*
 * Public-field record of one conversation summary; it has no behavior, so callers fill and read
 * each field directly.
 */
package cn.egame.terminal.snsforgame.sdk.model;

public class ConversationItem {

	public String headUrl;
	public String userNickName;
	public int unReadCount;
	public int lastBox;
	public int convType;
	public int userId;
	public String lastMsg;
	public int lastMsgType;
	public long lastTime;
	public int sysType;
	public int threadId;
	public long msgId;
	public long _id;

}
