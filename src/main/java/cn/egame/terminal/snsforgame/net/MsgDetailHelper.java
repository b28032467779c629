/*
 * Wraps a message detail activity so that callers can resend a message without calling the
 * activity's static method.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

public class MsgDetailHelper {

	public final MsgDetailActivity activity;

	public MsgDetailHelper(MsgDetailActivity activity) {
		this.activity = activity;
	}

	public void resendMessage(MessageItem message) {
		// The held activity is passed explicitly because resendMessage is a static method.
		MsgDetailActivity.resendMessage(activity, message);
	}
}
