package cn.egame.terminal.snsforgame.net;

/**
 * 登录回调
 *
 */
public interface LoginListener
{
	
	/**
	 * 验证失败 重新登录 
	 */
	void onTokenInvalid();

	/**
	 * 回调
	 * @param exception
	 * @param code
	 */
    void onError(AuthException exception, int code);
}
