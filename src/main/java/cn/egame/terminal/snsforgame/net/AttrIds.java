/*
 * Holds three platform attribute ids, in order: name, id and tag.
 */
package cn.egame.terminal.snsforgame.net;

public final class AttrIds {
	public static final int[] attrs = { android.R.attr.name, android.R.attr.id,
			android.R.attr.tag };
}
