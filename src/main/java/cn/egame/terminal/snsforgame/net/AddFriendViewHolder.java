/*
 * Caches one friend-request row's views; AddFriendCallback hides addButton and updates statusText
 * on success.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AddFriendViewHolder {
	ImageView icon;
	TextView title;
	TextView timeText;
	TextView subtitle;
	TextView statusText;
	Button addButton;
}
