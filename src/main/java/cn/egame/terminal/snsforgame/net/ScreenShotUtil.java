/*
 * Saves a bitmap of a whole window or of a view group's full content as an image file. Each
 * capture first checks free space on external storage, or on internal data storage when none is
 * mounted, and then points savedPath at that directory. saveBitmap writes the directory plus
 * "jietu.jpg" and stores the full file name back in savedPath. Because savedPath is static, it
 * holds either the last file written or the last directory chosen.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import cn.egame.terminal.snsforgame.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ScreenShotUtil {
    public static String savedPath;

    static {
        // Starting value only; every capture replaces it with a directory before saving.
        savedPath = AppPaths.externalPath + "/egame/jietu.png";
    }

    /**
     * path is joined to the file name with no separator added, so its trailing separator decides
     * the location. Returns true only when the write and flush succeed; errors are printed and
     * give false.
     */
    private static boolean saveBitmap(Bitmap bitmap, String path) {
        File dirFile = new File(path);
        if (!dirFile.exists() && !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }
        File file = new File(path + "jietu.jpg");
        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path + "jietu.jpg");
            // The bytes are PNG whatever the name; PNG ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();

            savedPath = path + "jietu.jpg";
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean captureView(Activity activity, ViewGroup view) {
        if (!isStorageAvailable()) {
            return false;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // The height is the sum of the children's heights, so content taller than the view is
        // captured in full: children of 300 and 500 give 800.
        int height = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            height += view.getChildAt(i).getHeight();
        }

        // Replaces the drawing-cache bitmap; this fresh bitmap is the one drawn and saved.
        bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        // Lays the view out at full height so that draw renders every child.
        view.layout(0, 0, view.getWidth(), height);
        view.draw(new Canvas(bitmap));
        view.setBackgroundColor(Color.TRANSPARENT);
        return saveBitmap(bitmap, savedPath);

    }

    public static boolean captureScreen(Activity activity) {
        if (!isStorageAvailable()) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        // This bitmap is replaced by the decor view's drawing cache, which is what gets saved.
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        bitmap = decorView.getDrawingCache();
        return saveBitmap(bitmap, savedPath);

    }

    private static boolean isStorageAvailable() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs sf = new StatFs(sdcard);
            long blockSize = sf.getBlockSize();
            long availableCount = sf.getAvailableBlocks();
            long sdCardSize = availableCount * blockSize;

            // Needs at least 4 MiB free, 4,194,304 bytes, counted as free blocks times the block
            // size.
            if (sdCardSize < 1024 * 1024 * 4) {
                ToastUtil.showLongRes(R.string.my_score_card_sd_noRoom);
                return false;
            } else {
                savedPath = AppPaths.egameDir;
                return true;
            }

        } else {
            String sdcard = Environment.getDataDirectory().getPath();
            StatFs sf = new StatFs(sdcard);
            long blockSize = sf.getBlockSize();
            long availableCount = sf.getAvailableBlocks();
            long sdCardSize = availableCount * blockSize;

            if (sdCardSize < 1024 * 1024 * 4) {
                ToastUtil.showLongRes(R.string.my_score_card_inner_noRoom);
                return false;
            } else {
                savedPath = AppPaths.filesDir;
                return true;
            }
        }
    }
}
