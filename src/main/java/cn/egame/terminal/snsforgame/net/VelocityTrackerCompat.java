/*
 * Returns a pointer's horizontal velocity through an implementation picked once, in the static
 * initializer, from the running SDK level.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Build;
import android.view.VelocityTracker;

public final class VelocityTrackerCompat {
    private static VelocityTrackerVersionImpl impl;

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return impl.getXVelocity(tracker, pointerId);
    }

    static {
        // Honeycomb and later query the given pointer; older levels return the tracker's single X
        // velocity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new VelocityTrackerCompatHoneycombImpl();
        } else {
            impl = new VelocityTrackerCompatBaseImpl();
        }
    }
}
