/*
 * Maps t to (t - 1)^5 + 1: 0 gives 0, 1 gives 1, and 0.5 gives 0.96875.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.animation.Interpolator;

public final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float v) {
        --v;
        return v * (v * v * v * v) + 1.0F;
    }
}
