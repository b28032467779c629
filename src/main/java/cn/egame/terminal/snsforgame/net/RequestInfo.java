package cn.egame.terminal.snsforgame.net;

import android.content.Context;

/** 
 * 请求参数封装类. <br/>
 */
public final class RequestInfo {
	public String account;
	public String password;
	public String validateCode;
	public String phone;
	private String token = null;
	/**
	 * Package-private; callbacks such as ResetPasswordCallback read it directly.
	 */
	Context context = null;
	public int retryCount;

	public RequestInfo(Context context, String password, String account, int retryCount) {
		this.context = context;
		this.password = password;
		this.account = account;
		// Always stored as 3, whatever value is passed.
		this.retryCount = 3;
	}
}
