/*
 * Push notification carrying a numeric type, checked against the TYPE_ codes, and its content
 * text; toString puts both on one line.
 */
package cn.egame.terminal.snsforgame.sdk.model;

public class PushItem {
	public int pushType;
	public String pushContent;

	public static final int TYPE_FRIEND_MESSAGE = 301;
	public static final int TYPE_FRIEND_ADD = 401;
	public static final int TYPE_FRIEND_ONLINE = 504;
	public static final int TYPE_RANK_OVER_ME = 505;
	public static final int TYPE_RANK_CHANGE = 506;

	@Override
	public String toString() {
		return "PushType: " + pushType + " Content: " + pushContent;
	}
}
