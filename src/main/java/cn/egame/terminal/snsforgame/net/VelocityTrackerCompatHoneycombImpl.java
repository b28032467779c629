/*
 * Returns the X velocity for the given pointer id; VelocityTrackerCompat picks it from Honeycomb
 * on.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.VelocityTracker;

final class VelocityTrackerCompatHoneycombImpl implements VelocityTrackerVersionImpl {
    @Override
    public final float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }
}
