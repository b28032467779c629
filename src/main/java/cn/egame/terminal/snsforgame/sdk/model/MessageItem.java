/*
 * Serializable message record with public fields and integer codes for status (sent, sending,
 * failed), direction (out, in), conversation kinds and the administrator id. Messages sort by
 * their msgTime through compareTo.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import java.io.Serializable;
import java.text.Collator;

public class MessageItem implements Serializable, Comparable {
	public static final int MSG_STATUS_SENDED = 0;
	public static final int MSG_STATUS_SENDING = 1;
	public static final int MSG_STATUS_FAILED = 2;

	public static final int MSG_TYPE_OUT = 0;
	public static final int MSG_TYPE_IN = 1;

	public static final int ADMINISTRATER_ID = 0;

	public static final int CONV_TYPE_MEDAL_WEEK_1 = 402;
	public static final int CONV_TYPE_MEDAL_WEEK_2 = 403;
	public static final int CONV_TYPE_MEDAL_WEEK_3 = 404;
	public static final int CONV_TYPE_MEDAL_PK_1 = 405;
	public static final int CONV_TYPE_MEDAL_PK_2 = 406;
	public static final int CONV_TYPE_MEDAL_FAITH = 407;
	public static final int CONV_TYPE_MEDAL_INDUSTRIOUS = 408;
	public static final int CONV_TYPE_MEDAL_EXCITED = 409;

	public static final int CONV_TYPE_USER = 303;

	public static final int CONV_TYPE_SHARE_PIC = 501;
	public static final int CONV_TYPE_SHARE_GAME = 502;
	public static final int CONV_TYPE_FRIEND = 505;
	public static final int CONV_TYPE_PK = 506;

	public long id;
	public String textContent;
	public String imgContent;
	public int contentType;
	public int msgType;
	public int status;
	public int threadId;
	public long friendId;
	public long msgTime;

	/**
	 * The raw Comparable entry point casts to MessageItem, so comparing against another type
	 * throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		return compareTo((MessageItem) another);
	}

	/**
	 * Converts both msgTime values to decimal text and orders them with the default-locale
	 * Collator; equal times compare as 0.
	 */
	public int compareTo(MessageItem item) {
		return Collator.getInstance().compare(new StringBuilder().append(msgTime).toString(),
				new StringBuilder().append(item.msgTime).toString());
	}
}
