/*
 * Login listener. On success it reloads account status, then starts the menu. On error it logs the
 * message and code and hands off to AccountUtil.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 操作回调实现接口。
 */
final class OperationCallbackImpl implements LoginListener {

	@Override
	public final void onLoginSuccess() {
		AccountUtil.loadAccountStatus();
		AccountUtil.startMenu();
	}

	@Override
	public final void onError(AuthException e, int code) {
		Logger.debug("", "Msg: " + e.getLocalizedMessage() + ";Code: " + code);
		AccountUtil.handleLoginError();
	}

}
