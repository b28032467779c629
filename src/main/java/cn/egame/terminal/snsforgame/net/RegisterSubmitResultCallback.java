package cn.egame.terminal.snsforgame.net;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

final class RegisterSubmitResultCallback implements LoginListener {

	private RegisterSubmitCallback owner;
	private final ProgressDialog dialog;

	RegisterSubmitResultCallback(RegisterSubmitCallback owner, ProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onLoginSuccess() {
		// The dialog is closed first on both paths.
		dialog.dismiss();
		AccountUtil.refreshAccountState();
		// onLoginSuccess counts as a finished registration: account state is refreshed and the
		// complete step is shown, given the set-password layout.
		RegisterActivity.showCompleteStep(owner.activity, RegisterActivity.getSetPasswordLayout(owner.activity));
	}

	@Override
	public final void onError(AuthException e, int errorCode) {
		dialog.dismiss();
		ToastUtil.showShortRes(R.string.net_busy);
		Logger.debug("SNS_SDK", e.getLocalizedMessage());
	}

}
