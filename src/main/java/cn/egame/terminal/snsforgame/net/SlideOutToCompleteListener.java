package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class SlideOutToCompleteListener implements Animation.AnimationListener {

	private final View view;

	public SlideOutToCompleteListener(RegisterActivity activity, View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The form that led to the complete step is hidden once it has slid out.
		view.setVisibility(View.GONE);
		view.clearAnimation();
	}

}
