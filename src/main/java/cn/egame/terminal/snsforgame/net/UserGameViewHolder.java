/*
 * Caches a game row's icon, title, score and score-title views for reuse.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.ImageView;
import android.widget.TextView;

public final class UserGameViewHolder {
	ImageView icon;
	TextView title;
	TextView score;
	TextView scoreTitle;
}
