/*
 * Loads an album's screenshots one after another. Whether an image loads or fails, this requests
 * the next position and gives the finished view its click handler. Start and cancel do nothing, so
 * a cancelled load requests no further images.
 */
package cn.egame.terminal.snsforgame.net;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.egame.terminal.snsforgame.internal.widgets.ScreenShotAlbum;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public final class ScreenShotLoadingListener implements ImageLoadingListener {
    private final int position;
    private final ImageView imageView;
    private ScreenShotAlbum album;

    public ScreenShotLoadingListener(ScreenShotAlbum album, int position, ImageView imageView) {
        this.album = album;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadingStarted(String uri, View view) {

    }

    @Override
    public final void onLoadingFailed(String uri, View view, FailReason failReason) {
        // A failed image still moves the chain on, so one bad picture does not hold back the rest,
        // and its view stays clickable.
        ScreenShotAlbum.loadImageAt(album, position + 1);
        ScreenShotAlbum.bindItemClick(album, imageView, position);
    }

    @Override
    public final void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        ScreenShotAlbum.loadImageAt(album, position + 1);
        ScreenShotAlbum.bindItemClick(album, imageView, position);
    }

    @Override
    public final void onLoadingCancelled(String uri, View view) {

    }
}
