/*
 * Fixed download directory, egame/downloader/ under external storage, resolved once at class load.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Environment;

public final class DownloadPaths {
    public static final String downloadDir = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/egame/downloader/";
}
