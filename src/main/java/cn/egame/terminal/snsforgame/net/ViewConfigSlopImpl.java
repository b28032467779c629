/*
 * Returns the standard scaled touch slop, the distance a touch moves before counting as a scroll.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.ViewConfiguration;

final class ViewConfigSlopImpl implements ViewConfigSlopVersionImpl {
    @Override
    public final int getScaledSlop(ViewConfiguration config) {
        return config.getScaledTouchSlop();
    }
}
