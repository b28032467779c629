/*
 * On a tap, opens the album's viewer at the position fixed when this listener was created.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.widgets.ScreenShotAlbum;

public final class ScreenShotClickListener implements android.view.View.OnClickListener {
    private ScreenShotAlbum album;
    private int position;

    public ScreenShotClickListener(ScreenShotAlbum album, int position) {
        this.album = album;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ScreenShotAlbum.getItemClickListener(album).openViewer(position);
    }

}
