/*
 * Handles the answer to the register submit request. On success, the new account is logged in
 * through an OAuth client built from the app's client id and secret, the activity's phone number
 * and the password given here.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterSubmitCallback implements AuthCallback {

	private final ProgressDialog dialog;
	private final String password;

	/** Activity instance */
	final RegisterActivity activity;

	public RegisterSubmitCallback(final RegisterActivity activity, String password,
			ProgressDialog dialog) {
		this.activity = activity;
		this.password = password;
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess() {
		OAuthClient oClient = new OAuthClient(activity.getApplicationContext(), String.valueOf(EgameSnsApp.getClientId()),
				EgameSnsApp.getClientSecret(), RegisterActivity.getPhoneNumber(activity), password,
				"10120102");
		// The progress dialog is handed on, not dismissed, so it stays up until the login result
		// arrives.
		oClient.login(new RegisterSubmitResultCallback(this, dialog));
	}

	@Override
	public final void onFailure(int errorCode, String errorMessage) {
		dialog.dismiss();
		// Error -5 shows the format-wrong message, and any other code shows the busy message. The
		// error text is logged in both cases.
		if (errorCode == -5) {
			ToastUtil.showShortRes(R.string.reset_pwd_toast_format_wrong);
		} else {
			ToastUtil.showShortRes(R.string.net_busy);
		}
		Logger.debug("SNS_SDK", errorMessage);
	}

}
