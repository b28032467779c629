package cn.egame.terminal.snsforgame.net;

import java.io.File;

public abstract interface DownloadListener {

    public abstract void onStatus(int paramInt);

    public abstract void onProgress(DownloadProgress paramDownloadProgress);

    public abstract void onFinished(File paramFile);
}
