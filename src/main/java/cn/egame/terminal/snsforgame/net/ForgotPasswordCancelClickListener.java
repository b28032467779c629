/*
 * Asks for confirmation before the forgot-password flow is given up, and picks the prompt text by
 * which layout is visible. The verify layout is checked first, then the reset-password layout.
 * When neither is visible, the click does nothing.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public final class ForgotPasswordCancelClickListener implements View.OnClickListener {
	
	private ForgotPasswordActivity activity;

	public ForgotPasswordCancelClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (ForgotPasswordActivity.getObtainVerifyLayout(activity).getVisibility() == View.VISIBLE) {
			activity.showConfirmDialog(activity, activity.getString(R.string.confirm_give_up_find_pwd));
		} else if (ForgotPasswordActivity.getResetPwdLayout(activity).getVisibility() == View.VISIBLE) {
			activity.showConfirmDialog(activity, activity.getString(R.string.confirm_give_up_set_pwd));
		}
	}
	
}
