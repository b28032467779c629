package cn.egame.terminal.snsforgame.net;

import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * End of the close button's show animation when the menu expands: the button takes clicks again.
 */
public final class CloseButtonShowListener implements Animation.AnimationListener {
    private final SnsMenuZTop top;

    public CloseButtonShowListener(SnsMenuZTop top) {
        this.top = top;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        SnsMenuZTop.getCloseButton(top).setClickable(true);
    }
}
