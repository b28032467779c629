/*
 * Strategy for reading a pointer's X velocity, chosen by SDK level in VelocityTrackerCompat.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.VelocityTracker;

interface VelocityTrackerVersionImpl {
    float getXVelocity(VelocityTracker tracker, int pointerId);
}
