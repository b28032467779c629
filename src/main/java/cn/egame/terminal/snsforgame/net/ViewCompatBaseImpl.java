package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * View calls for the oldest platforms; ViewOverScrollImpl and its subclasses override what newer
 * platforms provide.
 */
class ViewCompatBaseImpl {

    /** Frame time used where the platform does not report one. */
    private static final long FAKE_FRAME_TIME = 10;

    /** Views before API 9 do not over-scroll. */
    public int getOverScrollMode(View v) {
        return View.OVER_SCROLL_NEVER;
    }

    long getFrameDelay() {
        return FAKE_FRAME_TIME;
    }

    /** Views before API 14 cannot be asked, so none counts as scrollable. */
    public boolean canScrollHorizontally(View v, int direction) {
        return false;
    }

    /** Views before API 14 take no accessibility delegate, so there is nothing to set. */
    public void setAccessibilityDelegate(View v, AccessibilityHelper helper) {
    }

    public void postInvalidateOnAnimation(View v) {
        v.postInvalidateDelayed(getFrameDelay());
    }

    /** Before API 16 every view is treated as auto. */
    public int getImportantForAccessibility(View v) {
        return 0;
    }

    /** Views before API 16 keep no such mode, so there is nothing to set. */
    public void setImportantForAccessibility(View v, int mode) {
    }
}
