/*
 * Holds the child views of one chat message row so that a reused row can be rebound without
 * looking up its views again.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.internal.widgets.MsgSendFlag;

final class MessageViewHolder {

	ImageView avatarView;

	TextView messageText;

	TextView timeText;

	RelativeLayout bubbleLayout;

	MsgSendFlag sendFlag;

	ImageView contentImage;
}
