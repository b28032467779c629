package cn.egame.terminal.snsforgame.net;

public final class DownloadProgress {
    public int progress;
}
