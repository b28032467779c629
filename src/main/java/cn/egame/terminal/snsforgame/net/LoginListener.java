package cn.egame.terminal.snsforgame.net;

/**
 * 登录回调
 *
 */
public interface LoginListener
{
	
	/**
	 * 登录完成, 用户信息已保存 (LoginResultHandler.handleLoginResponse)
	 */
	void onLoginSuccess();

	/**
	 * 回调
	 * @param exception
	 * @param code
	 */
    void onError(AuthException exception, int code);
}
