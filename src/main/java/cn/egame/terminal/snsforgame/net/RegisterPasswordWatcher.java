/*
 * Enables the register verify button only while the watched text is at least six characters long,
 * and re-checks on every change.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterPasswordWatcher implements TextWatcher {
	
	private RegisterActivity activity;

    public RegisterPasswordWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text fails the isEmpty test. Otherwise the length decides: "12345" leaves the
		// button disabled, and "123456" enables it.
		if (!TextUtils.isEmpty(s) && s.length() >= 6) {
			RegisterActivity.getVerifyButton(activity).setClickable(true);
			RegisterActivity.getVerifyButton(activity).setEnabled(true);
		} else {
			RegisterActivity.getVerifyButton(activity).setClickable(false);
			RegisterActivity.getVerifyButton(activity).setEnabled(false);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		;
	}
}
