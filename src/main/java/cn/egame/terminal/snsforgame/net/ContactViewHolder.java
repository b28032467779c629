/*
 * Caches the avatar, title, subtitle and container views of one contact row so they are looked up
 * only once.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one contact row's views.
 */
final class ContactViewHolder {

	ImageView avatar;
	TextView title;
	TextView subtitle;
	LinearLayout container;
}
