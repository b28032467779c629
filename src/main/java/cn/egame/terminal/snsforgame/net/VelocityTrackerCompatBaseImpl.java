/*
 * Ignores pointerId and returns the tracker's X velocity; VelocityTrackerCompat picks it below
 * Honeycomb.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.VelocityTracker;

final class VelocityTrackerCompatBaseImpl implements VelocityTrackerVersionImpl {
    @Override
    public final float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity();
    }
}
