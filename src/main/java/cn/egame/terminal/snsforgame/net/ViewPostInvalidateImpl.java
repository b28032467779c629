/*
 * Top of the View-compat chain. Over the inherited calls, it schedules invalidation on the next
 * animation frame and reads and sets importantForAccessibility directly on the view.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

final class ViewPostInvalidateImpl extends ViewAccessibilityImpl {
    @Override
    public final void postInvalidateOnAnimation(View v) {
        v.postInvalidateOnAnimation();
    }

    @Override
    public final int getImportantForAccessibility(View v) {
        return v.getImportantForAccessibility();
    }

    @Override
    public final void setImportantForAccessibility(View v, int mode) {
        v.setImportantForAccessibility(mode);
    }
}
