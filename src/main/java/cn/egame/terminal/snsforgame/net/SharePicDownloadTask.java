/*
 * Downloads a game's icon in the background as sharepic.jpg in the app's files directory, then
 * opens the share dialog for that game with the file's path. Any previous file is deleted first.
 * The icon is then read fully into memory and written through openFileOutput. onPostExecute runs
 * on the UI thread and passes the absolute path to DialogHelper.shareGame.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.os.AsyncTask;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 分享图片下载
 */
public final class SharePicDownloadTask extends AsyncTask {
    private String iconUrl;

    private GameItem game;

    private Context context;

    /**
     * Names the same file that openFileOutput("sharepic.jpg") writes, since both live under
     * getFilesDir; the path is computed once, when the class loads.
     */
    private final static String SHARE_PIC_PATH = EgameSnsApp.getApp().getFilesDir() + "/sharepic.jpg";

    public SharePicDownloadTask(Context context, GameItem game) {
        this.context = context;
        // With a null game, both game and iconUrl stay null, so building the URL throws and the
        // catch blocks absorb the failure.
        if (game != null) {
            this.game = game;
            iconUrl = game.iconUrl;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return downloadIcon();
    }

    @Override
    protected final void onPostExecute(Object result) {
        DialogHelper.shareGame(context, game, (String) result);
    }

    private String downloadIcon() {
        File file = new File(SHARE_PIC_PATH);
        if (file.exists()) {
            file.delete();
        }
        HttpURLConnection conn = null;
        FileOutputStream outStream = null;
        try {
            conn = (HttpURLConnection) new URL(iconUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            InputStream in = conn.getInputStream();
            byte[] data = readFully(in);

            outStream = context.openFileOutput("sharepic.jpg", Context.MODE_WORLD_READABLE);
            outStream.write(data);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The path is returned whether or not the download succeeded. After a failure the file has
        // already been deleted and may not exist.
        return file.getAbsolutePath();
    }

    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Reads 1 KB chunks until end of stream; this method closes the input stream, not the
        // caller.
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        in.close();
        return bos.toByteArray();
    }

}
