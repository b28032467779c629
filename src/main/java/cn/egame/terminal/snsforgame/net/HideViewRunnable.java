package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.AnimationSet;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * Posted with the button's start delay: starts its hide animation. MenuHideAnimationListener
 * hides the button when the move ends.
 */
public final class HideViewRunnable implements Runnable {
    private final View view;
    private final AnimationSet animation;

    public HideViewRunnable(SnsMenuZTop top, View view, AnimationSet animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void run() {
        view.startAnimation(animation);
    }
}
