/*
 * Caches a rank row's crown, avatar, name, score and rank-number views for reuse.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.ImageView;
import android.widget.TextView;

final class RankViewHolder {
	ImageView rankCrown;
	ImageView headIcon;
	TextView nameText;
	TextView scoreText;
	TextView rankNumber;
}
