/*
 * Reports the animation frame delay from ValueAnimator, over the over-scroll layer beneath.
 */
package cn.egame.terminal.snsforgame.net;

import android.animation.ValueAnimator;

class ViewFrameDelayImpl extends ViewOverScrollImpl {
    @Override
    final long getFrameDelay() {
        return ValueAnimator.getFrameDelay();
    }
}
