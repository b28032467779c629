package cn.egame.terminal.snsforgame.net;

public final class DownloadProgress {
    public int progress;
    /** 0 when the download finished, -1 when it failed or was cancelled. */
    public int code;
}
