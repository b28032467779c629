package cn.egame.terminal.snsforgame.net;

/**
 * 操作回调实现接口。
 */
final class OperationCallbackImpl implements LoginListener {

	@Override
	public final void onTokenInvalid() {
		MainHandler.loadAccountStatus();
		MainHandler.startMenu();
	}

	@Override
	public final void onError(AuthException e, int code) {
		LogUtil.debug("", "Msg: " + e.getLocalizedMessage() + ";Code: " + code);
		MainHandler.handleLoginError();
	}

}
