/*
 * Caches the five views of one conversation row for reuse.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.ImageView;
import android.widget.TextView;

public final class ConversationViewHolder {

	ImageView avatar;
	TextView nickname;
	TextView lastMsg;
	TextView time;
	TextView unreadFlag;
}
