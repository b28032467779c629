package cn.egame.terminal.snsforgame.net;

import android.content.Context;

/**
 * 登录请求信息封装类. <br/>
 */
public final class LoginRequest {
	public Context context = null;
	// 登录请求的参数.
	public AccountInfo account = null;
	private String extra = null;
	// Login request type.
	public int type;

	/**
	 * 构造函数
	 */
	private LoginRequest(Context context, String account, String password,
			String appid, int type, String extra) {
		this.context = context;
		this.type = type;
		this.account = new AccountInfo();
		this.account.clientId = account;
		this.account.username = password;
		this.account.extra = appid;
		this.account.fromer = extra;
		this.account.imsi = UserPrefs.getSubscriberIdCached(this.context);
	}

	/**
	 * 构造函数
	 */
	public LoginRequest(Context context, String account, String password,
			String extra, String type, String token) {
		// Passes null as appid and the last argument as token. A non-numeric or null type throws
		// NumberFormatException.
		this(context, account, password, null, Integer.valueOf(type), token);
	}
}
