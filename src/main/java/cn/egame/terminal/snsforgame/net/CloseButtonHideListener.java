package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * End of the close button's hide animation when the menu collapses: the button stays hidden until
 * the next expand shows it.
 */
public final class CloseButtonHideListener implements Animation.AnimationListener {
    private final SnsMenuZTop top;

    public CloseButtonHideListener(SnsMenuZTop top) {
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
        SnsMenuZTop.getCloseButton(top).setVisibility(View.INVISIBLE);
    }
}
