package cn.egame.terminal.snsforgame.net;

/**
 * 注册帐户信息, 由LoginRequest创建, 注册流程逐步填入验证码和密码.
 */
public final class AccountInfo {
	public String clientId;
	/**
	 * 手机号.
	 */
	public String username;
	public String password;
	public String imsi;
	public String fromer;
	public String extra;
	/**
	 * 短信验证码, 校验时写入, 提交注册时一起发送.
	 */
	public String checkCode;
}
