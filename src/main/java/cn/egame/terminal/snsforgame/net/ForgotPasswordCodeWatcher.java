/*
 * Recomputes the submit state on every change to the watched text. The before and after callbacks
 * are empty.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Editable;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public final class ForgotPasswordCodeWatcher implements TextWatcher {

	private ForgotPasswordActivity activity;

	public ForgotPasswordCodeWatcher(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Called for each edit, including deletions and pastes, so the submit state follows every
		// change to the field.
		ForgotPasswordActivity.updateSubmitState(activity);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		;
	}

}
