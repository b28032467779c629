/*
 * Returns the scaled paging touch slop, the distance a touch moves before counting as a paging
 * swipe.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.ViewConfiguration;

final class ViewPagingSlopImpl implements ViewConfigSlopVersionImpl {
    @Override
    public final int getScaledSlop(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }
}
