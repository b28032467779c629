package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.AnimationSet;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * Posted with the button's start delay: shows the button and starts its show animation.
 */
public final class ShowViewRunnable implements Runnable {
    private final View view;
    private final AnimationSet animation;

    public ShowViewRunnable(SnsMenuZTop top, View view, AnimationSet animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void run() {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
