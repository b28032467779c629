/*
 * First layer over ViewCompatBaseImpl; it reads a view's over-scroll mode from the platform.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

class ViewOverScrollImpl extends ViewCompatBaseImpl {
    @Override
    public final int getOverScrollMode(View v) {
        return v.getOverScrollMode();
    }
}
