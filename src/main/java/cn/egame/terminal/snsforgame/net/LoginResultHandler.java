package cn.egame.terminal.snsforgame.net;

/**
 * 登录结果处理类. <br/>
 */
public class LoginResultHandler {
	public final LoginCallback config;
	public final LoginListener dispatcher;

	public LoginResultHandler(LoginCallback request, LoginListener result) {
		config = request;
		dispatcher = result;
	}
	
	/**
	 * Every error path reports config.code alongside the exception.
	 */
	public void notifyTokenInvalid() {
		AuthException e = new AuthException("onTokenInvalid");
		dispatcher.onError(e, config.code);
	}

	public void dispatchEvent(String message) {
		AuthException e = new AuthException(message);
		dispatcher.onError(e, config.code);
	}

	public void dispatch(AuthException e) {
		dispatcher.onError(e, config.code);
	}

	/**
	 * Auth state is saved before the phone number. A status-2 response with an empty phone
	 * therefore ends as state 0.
	 */
	public void handleLoginResponse(String response) {
		UserInfo info = UserInfoApi.parseUserInfo(response);
		UserPrefs.saveAuthState(config.client.context, info.status);
		UserPrefs.saveApn(config.client.context, info.phone);
		UserPrefs.saveUid(config.client.context, String.valueOf(info.id));
		UserPrefs.saveNickName(config.client.context, info.nickname);
		dispatcher.onTokenInvalid();
	}
}
