/*
 * Static strings built once when the class loads: the external storage root, an egame folder under
 * it, the app's internal files directory, and a fixed list of four names.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Environment;

import cn.egame.terminal.snsforgame.EgameSnsApp;

public final class AppPaths {
	public static final String externalPath = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final String[] adminNames = { "管理员", "客服", "10000", "客户服务" };

	public static final String egameDir = externalPath + "/egame/";

	/**
	 * Concatenating with an empty string turns the File from getFilesDir into its path text.
	 */
	public static final String filesDir = ""
			+ EgameSnsApp.getApp().getFilesDir();
}
