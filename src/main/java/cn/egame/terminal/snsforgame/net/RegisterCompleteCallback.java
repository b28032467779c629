/*
 * Handles the result of the final registration request and dismisses the progress dialog in both
 * outcomes. Success refreshes account state, moves from the in-progress view to the complete step
 * and logs action 21022.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.ProgressDialog;
import android.content.Intent;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterCompleteCallback implements AuthCallback {

	private final ProgressDialog dialog;

	/** Activity instance */
	private RegisterActivity activity;

	public RegisterCompleteCallback(RegisterActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess() {
		dialog.dismiss();
		AccountUtil.refreshAccountState();
		RegisterActivity.showCompleteStep(activity, RegisterActivity.getDoingView(activity));
		SnsUtils.logActionCode(21022, false, null);
	}

	@Override
	public final void onFailure(int errorCode, String errorMessage) {
		dialog.dismiss();
		ToastUtil.showLongRes(R.string.register_toast_up_error);
		// On failure, the register screen is restarted with register_method set to true, and this
		// instance is finished.
		activity.startActivity(new Intent(activity, RegisterActivity.class).putExtra(
				"register_method", true));
		activity.finish();
	}

}
