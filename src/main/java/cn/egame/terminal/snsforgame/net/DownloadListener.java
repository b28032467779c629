package cn.egame.terminal.snsforgame.net;

import java.io.File;

public abstract interface DownloadListener {

    public abstract void onStatus(int status);

    public abstract void onProgress(DownloadProgress progress);

    public abstract void onFinished(File file);
}
