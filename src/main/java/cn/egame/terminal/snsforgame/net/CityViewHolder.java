/*
 * Caches a city row's name and icon views, filled once for each inflated row.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.ImageView;
import android.widget.TextView;

public final class CityViewHolder {
    TextView nameView;

    ImageView iconView;
}
