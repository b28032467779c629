/*
 * Receives download events: the target file at start, percent progress, and the final
 * DownloadProgress.
 */
package cn.egame.terminal.snsforgame.net;

import java.io.File;

public abstract interface DownloadListener {

    public abstract void onProgress(int percent);

    public abstract void onFinished(DownloadProgress progress);

    public abstract void onStart(File file);
}
