/*
 * Enables the obtain-code button only while the phone field holds a plausible number, and disables
 * it otherwise.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Editable;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public final class ForgotPasswordPhoneWatcher implements TextWatcher {
	
	private ForgotPasswordActivity activity;

	public ForgotPasswordPhoneWatcher(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only length and the first character are checked. "13800000000" (11 chars, starting with
		// 1) enables the button, while "01380000000" or any 10-char entry disables it.
		if (s.length() == 11 && s.charAt(0) != '0') {
			ForgotPasswordActivity.getObtainSmsCodeButton(activity).setClickable(true);
			ForgotPasswordActivity.getObtainSmsCodeButton(activity).setEnabled(true);
		} else {
			ForgotPasswordActivity.getObtainSmsCodeButton(activity).setClickable(false);
			ForgotPasswordActivity.getObtainSmsCodeButton(activity).setEnabled(false);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		;
	}
	
}
