/*
 * Handles the reply to a password-reset request, and both paths first dismiss the progress dialog
 * handed in by the caller. On success it builds an OAuth client from the app's client id and
 * secret, the activity's phone and the new password kept from construction, and logs in with a
 * follow-up callback that receives this instance. On failure it maps the error code to a toast.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public final class ForgotPasswordResetCallback implements AuthCallback {

	private final ProgressDialog progressDialog;
	private final String newPassword;

	/** Activity instance */
	final ForgotPasswordActivity activity;

	public ForgotPasswordResetCallback(ForgotPasswordActivity activity,
			ProgressDialog progressDialog, String newPassword) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.newPassword = newPassword;
	}

	@Override
	public final void onSuccess() {
		progressDialog.dismiss();
		// After a successful reset it logs in straight away, using the activity's phone and the
		// new password.
		OAuthClient oClient = new OAuthClient(EgameSnsApp.getApp(), String.valueOf(EgameSnsApp.getClientId()),
				EgameSnsApp.getClientSecret(), ForgotPasswordActivity.getPhone(activity), newPassword,
				"10120102");
		oClient.login(new ForgotPasswordResetResultCallback(this));
	}

	@Override
	public final void onFailure(int errorCode, String errorMessage) {
		progressDialog.dismiss();
		Logger.info("jdoe", "reset password error code:" + errorCode);
		// -10003 shows the network-error toast and -5 the format-wrong toast; any other code shows
		// the generic reset failure.
		switch (errorCode) {
		case -10003:
			ToastUtil.showShortRes(R.string.login_toast_failed_net_error);
			break;
		case -5:
			ToastUtil.showShortRes(R.string.reset_pwd_toast_format_wrong);
			break;
		default:
			ToastUtil.showShortRes(R.string.reset_pwd_fail);
			break;
		}
	}

}
