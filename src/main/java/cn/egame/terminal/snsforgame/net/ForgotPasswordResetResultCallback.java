package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;

final class ForgotPasswordResetResultCallback implements LoginListener {

	private ForgotPasswordResetCallback2 task;

	ForgotPasswordResetResultCallback(ForgotPasswordResetCallback2 task) {
		this.task = task;
	}

	@Override
	public final void onTokenInvalid() {
		// onTokenInvalid is where the reset counts as done: account state is refreshed, action
		// 21034 logged and the flow closed.
		AccountUtil.refreshAccountState();
		SnsUtils.logActionCode(21034, false, null);

		ToastUtil.showShortRes(R.string.set_pwd_success);
		task.activity.finish();
	}

	@Override
	public final void onError(AuthException e, int errorCode) {
		// Login errors are routed through the reset failure path as -10001, so they show the
		// generic message.
		task.onFailure(-10001, e.getLocalizedMessage());
	}

}
