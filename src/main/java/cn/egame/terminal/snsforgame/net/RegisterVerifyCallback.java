/*
 * Handles the phone verification request of registration, dismissing the progress dialog first in
 * both outcomes. Success shows the verify step and then starts listening for the SMS code.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterVerifyCallback implements AuthCallback {

	private final ProgressDialog dialog;

	/** Activity instance */
	private RegisterActivity activity;

	public RegisterVerifyCallback(RegisterActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess() {
		dialog.dismiss();
		// On success the verify step is shown before listening for the SMS code.
		RegisterActivity.showVerifyStep(activity);
		RegisterActivity.listenForSmsCode(activity);
	}

	@Override
	public final void onFailure(int errorCode, String errorMessage) {
		dialog.dismiss();
		// Failure codes map to messages: -10006 to the register_exists text, -5 to the wrong-phone
		// text, and any other code to the busy text.
		if (errorCode == -10006) {
			ToastUtil.showShortRes(R.string.register_exists);
		} else if (errorCode == -5) {
			ToastUtil.showShortRes(R.string.register_toast_phone_wrong);
		} else {
			ToastUtil.showShortRes(R.string.net_busy);
		}
	}

}
