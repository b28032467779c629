/*
 * Completes a menu item's move. When the first animation ends, it fixes the view at its target
 * margins, then plays a 100 ms scale from 130% to 100% around the view's centre. The next step
 * goes to a show listener that keeps the same hide flag.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

public final class MenuAnimationListener implements Animation.AnimationListener {
    /**
     * Target margins in pixels; the int cast drops any fraction, so 12.7 becomes 12.
     */
    private final float marginRight;
    private final float marginBottom;
    private final boolean hideOnEnd;
    private final View target;
    final SnsMenuZTop top;

    public MenuAnimationListener(SnsMenuZTop top, View target, float mRight, float mBottom, boolean hideOnEnd) {
        this.top = top;
        this.target = target;
        this.marginRight = mRight;
        this.marginBottom = mBottom;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
        lp.rightMargin = (int) marginRight;
        lp.bottomMargin = (int) marginBottom;
        target.setLayoutParams(lp);
        // The finished animation is cleared before the new one starts on the moved view.
        target.clearAnimation();
        ScaleAnimation showAnim = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        showAnim.setDuration(100);
        showAnim.setAnimationListener(new MenuShowAnimationListener(this, target, hideOnEnd));
        target.startAnimation(showAnim);
    }
}
