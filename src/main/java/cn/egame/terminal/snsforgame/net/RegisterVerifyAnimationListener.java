/*
 * Drives the entry animation of the verify-code step on the register screen. The view is shown
 * when the animation starts; at the end the animation is cleared, the title changes and the
 * countdown starts.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterVerifyAnimationListener implements Animation.AnimationListener {

	private RegisterActivity activity;

	public RegisterVerifyAnimationListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The view is made visible at start so it is drawn while it animates in; left hidden,
		// nothing would appear.
		RegisterActivity.getVerifyView(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		RegisterActivity.getVerifyView(activity).clearAnimation();
		// The title change and the countdown wait until the verify view has finished animating in.
		activity.setTitle(activity.getString(R.string.register_title3));
		RegisterActivity.startCountdownFor(activity);
	}
}
