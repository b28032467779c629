/*
 * Adds horizontal scroll checks and accessibility delegates to the inherited frame-delay and
 * over-scroll calls. The helper's platform delegate must be a View.AccessibilityDelegate, since it
 * is cast before being set.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

class ViewAccessibilityImpl extends ViewFrameDelayImpl {
    @Override
    public final boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    @Override
    public final void setAccessibilityDelegate(View view, AccessibilityHelper helper) {
        view.setAccessibilityDelegate((View.AccessibilityDelegate) helper.getPlatformDelegate());
    }
}
