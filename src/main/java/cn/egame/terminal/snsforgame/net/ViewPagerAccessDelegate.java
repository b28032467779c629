/*
 * Accessibility helper for a ViewPager; all behaviour comes from AccessibilityHelper.
 */
package cn.egame.terminal.snsforgame.net;

import android.support.v4.view.ViewPager;

public final class ViewPagerAccessDelegate extends AccessibilityHelper {
    public ViewPagerAccessDelegate(ViewPager viewPager) {
    }
}
