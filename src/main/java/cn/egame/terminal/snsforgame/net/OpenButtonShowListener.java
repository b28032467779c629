package cn.egame.terminal.snsforgame.net;

import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * End of the open button's show animation when the menu collapses: the button takes clicks again.
 */
public final class OpenButtonShowListener implements Animation.AnimationListener {
    private final SnsMenuZTop top;

    public OpenButtonShowListener(SnsMenuZTop top) {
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
        SnsMenuZTop.getOpenButton(top).setClickable(true);
    }
}
