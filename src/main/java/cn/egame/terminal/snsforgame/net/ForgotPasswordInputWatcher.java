/*
 * Keeps the submit state current by recomputing it on each text change. The before and after
 * callbacks are empty.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Editable;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public final class ForgotPasswordInputWatcher implements TextWatcher {

	private ForgotPasswordActivity activity;

	public ForgotPasswordInputWatcher(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs for every edit, including deletions, so clearing the field also reaches
		// updateSubmitState.
		ForgotPasswordActivity.updateSubmitState(activity);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		;
	}

}
