package cn.egame.terminal.snsforgame.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into DownloadPaths.downloadDir (fileName + ".apk"). The listener hears
 * onStart(file) when the download starts, onProgress(percent) as it goes and onFinished at the
 * end, whose code is 0 when the file is complete and -1 when it failed or was cancelled.
 */
public final class DownloadRequest implements Runnable {
    private final String url;
    private final String fileName;
    private final DownloadListener listener;
    private volatile boolean cancelled = false;

    public DownloadRequest(String url, String fileName, DownloadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.listener = listener == null ? new NoOpDownloadListener() : listener;
    }

    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void run() {
        File file = new File(DownloadPaths.downloadDir, fileName + ".apk");
        DownloadProgress progress = new DownloadProgress();
        progress.code = -1;
        listener.onStart(file);
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = -1;
            int n;
            try {
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && (int) (done * 100 / total) != percent) {
                        percent = (int) (done * 100 / total);
                        progress.progress = percent;
                        listener.onProgress(percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!cancelled) {
                progress.progress = 100;
                progress.code = 0;
            }
        } catch (Exception e) {
            Logger.error("SNS_SDK", "Download failed: " + e.getLocalizedMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (progress.code != 0) {
            file.delete();
        }
        listener.onFinished(progress);
    }
}
