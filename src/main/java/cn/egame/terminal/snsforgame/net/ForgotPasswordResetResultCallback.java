package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;

final class ForgotPasswordResetResultCallback implements LoginListener {

	private ForgotPasswordResetCallback resetCallback;

	ForgotPasswordResetResultCallback(ForgotPasswordResetCallback resetCallback) {
		this.resetCallback = resetCallback;
	}

	@Override
	public final void onLoginSuccess() {
		// onLoginSuccess is where the reset counts as done: account state is refreshed, action
		// 21034 logged and the flow closed.
		AccountUtil.refreshAccountState();
		SnsUtils.logActionCode(21034, false, null);

		ToastUtil.showShortRes(R.string.set_pwd_success);
		resetCallback.activity.finish();
	}

	@Override
	public final void onError(AuthException e, int errorCode) {
		// Login errors are routed through the reset failure path as -10001, so they show the
		// generic message.
		resetCallback.onFailure(-10001, e.getLocalizedMessage());
	}

}
