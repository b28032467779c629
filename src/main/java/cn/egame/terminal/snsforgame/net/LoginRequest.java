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
	private LoginRequest(Context context, String clientId, String username,
			String extra, int type, String fromer) {
		this.context = context;
		this.type = type;
		this.account = new AccountInfo();
		this.account.clientId = clientId;
		this.account.username = username;
		this.account.extra = extra;
		this.account.fromer = fromer;
		this.account.imsi = UserPrefs.getSubscriberIdCached(this.context);
	}

	/**
	 * 构造函数
	 */
	public LoginRequest(Context context, String clientId, String username,
			String extra, String type, String fromer) {
		// Passes null as extra, whatever extra is given. A non-numeric or null type throws
		// NumberFormatException.
		this(context, clientId, username, null, Integer.valueOf(type), fromer);
	}
}
