/*
 * Caches a declaration row's text and check icon for recycled rows.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.ImageView;
import android.widget.TextView;

final class DeclarationViewHolder {
	TextView text;
	ImageView checkIcon;
}
