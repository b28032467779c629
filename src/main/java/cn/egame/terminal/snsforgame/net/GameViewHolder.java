/*
 * Caches one game row's name, size, icon, tag and download button views.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.internal.widgets.DownLoadButton;

public final class GameViewHolder {
	public TextView name;
	public TextView size;
	public ImageView icon;
	public TextView tag;
	public DownLoadButton downloadButton;
}
