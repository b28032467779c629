/*
 * Routes clicks from the forgot-password screen's buttons to the activity's static helpers,
 * choosing by view id. Ids that match no branch do nothing. Resending a code needs a network
 * connection; without one, only an error toast is shown.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public final class ForgotPasswordActionClickListener implements View.OnClickListener {
	
	private ForgotPasswordActivity activity;
	
	public ForgotPasswordActionClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.resend_verify_code_btn) {
			if (!NetworkUtil.isNetworkConnected()) {
				ToastUtil.showShortRes(R.string.toast_network_error2);
			} else {
				// The countdown is started before the SMS request is sent.
				ForgotPasswordActivity.startCountdown(activity);
				ForgotPasswordActivity.sendSmsCode(activity);
			}
		} else if (id == R.id.obtain_sms_code_btn) {
			ForgotPasswordActivity.startPhoneVerification(activity);
		} else if (id == R.id.verify_now_btn) {
			// The typed code is trimmed, so " 123456 " is verified as "123456".
			String smsCode = ForgotPasswordActivity.getSmsCodeEdit(activity).getText().toString().trim();
			ForgotPasswordActivity.verifySmsCode(activity, smsCode);
		} else if (id == R.id.verify_success_ok_btn) {
			ForgotPasswordActivity.submitNewPassword(activity);
		}
	}
	
}
