/*
 * Animation listener for the registration screen that hides the form given by
 * RegisterActivity.getDoingView once its slide-out animation ends; the start and repeat callbacks
 * do nothing.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class SlideOutToVerifyListener implements Animation.AnimationListener {

	private RegisterActivity activity;

	public SlideOutToVerifyListener(RegisterActivity activity) {
		this.activity = activity;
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
		// The doing form is hidden once it has slid out.
		RegisterActivity.getDoingView(activity).setVisibility(View.GONE);
		// The view is looked up through the activity again, and the finished animation is cleared
		// so it no longer stays attached to the hidden form.
		RegisterActivity.getDoingView(activity).clearAnimation();
	}

}
