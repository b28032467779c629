/*
 * Turns download callbacks for one game into Messages sent to slot 2 of HandlerRegistry. On
 * finish, it also updates the app-wide download tables and starts the next queued download. The
 * message's what field is 1 for start, 2 for progress and 3 for finish. The gid and name are
 * copied from the GameItem when the listener is constructed.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Message;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

import java.io.File;

public final class GameDownloadListener implements DownloadListener {

    private String gameName;

    private int gid;

    private String filePath = null;

    public GameDownloadListener(GameItem game) {
        gid = game.gid;
        gameName = game.name;
    }

    @Override
    public final void onStart(File file) {
        // Kept so that onFinished can record where the downloaded file lives.
        filePath = file.getPath();
        Message message = new Message();
        message.arg1 = gid;
        message.obj = gameName;
        message.what = 1;
        HandlerRegistry.dispatchMessage(2, message);
        Logger.info("rowan", "start download gid:" + gid);
    }

    @Override
    public final void onProgress(int percent) {
        Message message = new Message();
        // Progress messages carry the percent in arg1 and the gid in arg2; the start message
        // instead carries the gid in arg1.
        message.arg1 = percent;
        message.arg2 = gid;
        message.what = 2;
        HandlerRegistry.dispatchMessage(2, message);
    }

    @Override
    public final void onFinished(DownloadProgress progress) {

        // The finished gid is removed before the queue is checked, so valueAt(0) picks another
        // pending entry, which is cast to SimpleTaskThread and started.
        EgameSnsApp.gameDownloadingArray.remove(gid);
        SnsUtils.logActionCode(21010, false, String.valueOf(gid));
        // start the next queued download
        if (EgameSnsApp.gameDownloadingArray.size() != 0)
            ((SimpleTaskThread) EgameSnsApp.gameDownloadingArray.valueAt(0)).start();
        Message message = new Message();
        // Code 0 means success: arg1 becomes 0, the path is recorded and the APK is opened. Any
        // other code sets arg1 to -1.
        if (progress.code == 0) {
            String path = String.valueOf(filePath);
            if (gid != 0 && path != null) {
                EgameSnsApp.gameDownloadedArray.put(gid, path);
            }
            NetworkUtil.openApk(EgameSnsApp.getApp(), gid);
            Logger.info("rowan", EgameSnsApp.getApp().getString(R.string.downloaded) + "" + gid);
            message.arg1 = 0;
        } else {
            Logger.info("rowan", EgameSnsApp.getApp().getString(R.string.download_cancel) + "" + gid);
            message.arg1 = -1;
        }
        message.obj = gameName;
        message.arg2 = gid;
        message.what = 3;

        HandlerRegistry.dispatchMessage(2, message);
    }

}
