package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * End of the open button's hide animation when the menu expands: the bottom window is hidden and
 * the top window becomes the shown one.
 */
public final class OpenButtonHideListener implements Animation.AnimationListener {
    private final SnsMenuZTop top;

    public OpenButtonHideListener(SnsMenuZTop top) {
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
        SnsMenuZTop.getBottomMenu(top).setVisibility(View.GONE);
        SnsMenuZTop.setTopMode(top, true);
    }
}
