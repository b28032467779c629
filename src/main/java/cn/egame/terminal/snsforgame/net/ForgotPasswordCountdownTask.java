/*
 * Performs one tick of the resend-code countdown on the forgot-password screen. It reads and
 * writes the countdown stored in the activity, which it reaches through the host timer task.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.Button;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

final class ForgotPasswordCountdownTask implements Runnable {

	private ForgotPasswordTimerTask host;

	ForgotPasswordCountdownTask(ForgotPasswordTimerTask timerTask) {
		this.host = timerTask;
	}

	public final void run() {
		// Decrements only while the button exists and the count is above zero. For example, 3
		// becomes 2, and the button shows "2" followed by a fixed suffix.
		if (ForgotPasswordActivity.getResendVerifyCodeButton(host.activity) != null
				&& ForgotPasswordActivity.getCountdown(host.activity) > 0) {
			Button button = ForgotPasswordActivity.getResendVerifyCodeButton(host.activity);
			ForgotPasswordActivity activity = host.activity;
			int remaining = ForgotPasswordActivity.getCountdown(activity) - 1;
			ForgotPasswordActivity.setCountdown(activity, remaining);
			button.setText(String.valueOf(remaining) + "秒");
		}
		// Checked after the decrement, so the tick that reaches zero also restores the resend
		// label and re-enables the button.
		if (ForgotPasswordActivity.getCountdown(host.activity) == 0) {
			ForgotPasswordActivity.getResendVerifyCodeButton(host.activity).setText(
					R.string.register_vc_resend);
			ForgotPasswordActivity.getResendVerifyCodeButton(host.activity).setClickable(true);
			ForgotPasswordActivity.getResendVerifyCodeButton(host.activity).setEnabled(true);
		}
	}
}
