/*
 * Turns a login outcome into listener calls. Errors are wrapped as AuthException and passed on
 * with the login callback's code. A response is parsed, its status, phone, id and nickname are
 * stored through UserPrefs, and only then is onLoginSuccess called.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 登录结果处理类. <br/>
 */
public class LoginResultHandler {
	public final LoginCallback loginCallback;
	public final LoginListener listener;

	public LoginResultHandler(LoginCallback loginCallback, LoginListener listener) {
		this.loginCallback = loginCallback;
		this.listener = listener;
	}
	
	/**
	 * Every error path reports loginCallback.code alongside the exception.
	 */
	public void notifyTokenInvalid() {
		AuthException e = new AuthException("onTokenInvalid");
		listener.onError(e, loginCallback.code);
	}

	public void notifyError(String message) {
		AuthException e = new AuthException(message);
		listener.onError(e, loginCallback.code);
	}

	public void notifyError(AuthException e) {
		listener.onError(e, loginCallback.code);
	}

	public void handleLoginResponse(String response) {
		UserInfo info = UserInfoApi.parseUserInfo(response);
		UserPrefs.saveAuthState(loginCallback.client.context, info.status);
		// Runs after saveAuthState, so an empty phone turns a just-stored auth state of 2 into 0.
		UserPrefs.saveApn(loginCallback.client.context, info.phone);
		UserPrefs.saveUid(loginCallback.client.context, String.valueOf(info.id));
		UserPrefs.saveNickName(loginCallback.client.context, info.nickname);
		listener.onLoginSuccess();
	}
}
