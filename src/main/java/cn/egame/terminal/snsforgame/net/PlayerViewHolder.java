/*
 * Caches a player row's avatar and time views.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.ImageView;
import android.widget.TextView;

public final class PlayerViewHolder {
    ImageView avatar;
    TextView time;
}
