package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * End of a button's move back into the corner: the button is put back at the corner and hidden.
 * For the last button (performRemove) the collapse is over: the top window is hidden, the bottom
 * one becomes the shown one, animating is cleared, and a hide requested meanwhile is applied.
 */
public final class MenuHideAnimationListener implements Animation.AnimationListener {
    private final SnsMenuZTop top;
    private final View target;
    private final boolean performRemove;

    public MenuHideAnimationListener(SnsMenuZTop top, View target, boolean performRemove) {
        this.top = top;
        this.target = target;
        this.performRemove = performRemove;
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
        lp.rightMargin = 0;
        lp.bottomMargin = 0;
        target.setLayoutParams(lp);
        target.clearAnimation();
        target.setVisibility(View.INVISIBLE);
        if (performRemove) {
            top.setVisibility(View.GONE);
            SnsMenuZTop.setTopMode(top, false);
            SnsMenuZTop.clearAnimating(top, false);
            if (SnsMenuZTop.isPendingHide(top)) {
                SnsMenuZTop.clearPendingHide(top, false);
                top.hideWindow();
            }
        }
    }
}
