/*
 * Drives the entry animation of the set-password step on the register screen. When the animation
 * starts the layout is made visible. When it ends the animation is cleared and the title changes.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterSetPasswordAnimationListener implements Animation.AnimationListener {

	private RegisterActivity activity;

	public RegisterSetPasswordAnimationListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The set-password layout becomes visible at animation start, but its title switches only
		// once the animation ends.
		RegisterActivity.getSetPasswordLayout(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Clearing the finished animation leaves the layout in its plain drawn state before the
		// title switches.
		RegisterActivity.getSetPasswordLayout(activity).clearAnimation();
		activity.setTitle(activity.getString(R.string.register_title4));
	}

}
