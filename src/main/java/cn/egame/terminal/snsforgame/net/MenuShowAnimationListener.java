package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * End of a button's settle animation after it moved out of the corner. For the last button
 * (hideOnEnd) the expand is over: animating is cleared, and a hide requested meanwhile is applied.
 */
public final class MenuShowAnimationListener implements Animation.AnimationListener {
    private final MenuAnimationListener owner;
    private final boolean hideOnEnd;

    public MenuShowAnimationListener(MenuAnimationListener owner, View target, boolean hideOnEnd) {
        this.owner = owner;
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
        if (hideOnEnd) {
            SnsMenuZTop top = owner.top;
            SnsMenuZTop.clearAnimating(top, false);
            if (SnsMenuZTop.isPendingHide(top)) {
                SnsMenuZTop.clearPendingHide(top, false);
                top.hideWindow();
            }
        }
    }
}
