/*
 * Plain mutable holder of the OAuth login fields; nothing here checks or fills them.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * OAuth登录参数, OAuthClient发送access_token请求时读取.
 */
public final class OAuthConfig {
	public String clientId;
	public String clientSecret;
	/**
	 * 无用户名和密码时按IMSI匿名登录.
	 */
	public String imsi;
	public String username;
	public String password;
	public String fromer;
}
