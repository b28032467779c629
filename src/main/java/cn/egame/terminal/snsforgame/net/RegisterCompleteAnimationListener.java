/*
 * Shows the registration complete view when its animation starts, and clears the animation from
 * that view when it ends. Repeats are ignored.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterCompleteAnimationListener implements Animation.AnimationListener {
	
	private RegisterActivity activity;

	public RegisterCompleteAnimationListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		RegisterActivity.getCompleteView(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Clearing at the end detaches the finished animation; the view's visibility is left as
		// set at the start.
		RegisterActivity.getCompleteView(activity).clearAnimation();
	}
	
}
