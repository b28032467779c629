/*
 * Handles the back control of the forgot-password flow. While the verify layout is visible, it
 * steps back to the phone-entry step. In any other state, it closes the screen and opens the login
 * activity.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;

public final class ForgotPasswordBackClickListener implements View.OnClickListener {

	private ForgotPasswordActivity activity;

	public ForgotPasswordBackClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (ForgotPasswordActivity.getObtainVerifyLayout(activity).getVisibility() == View.VISIBLE) {
			ForgotPasswordActivity.showPhoneStep(activity);
		} else {
			activity.finish();
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}

}
