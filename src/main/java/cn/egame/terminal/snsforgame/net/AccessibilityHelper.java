package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * Holds the platform accessibility delegate that ViewAccessibilityImpl sets on a view.
 */
public class AccessibilityHelper {

    private final View.AccessibilityDelegate delegate = new View.AccessibilityDelegate();

    public AccessibilityHelper() {
    }

    public Object getPlatformDelegate() {
        return delegate;
    }
}
