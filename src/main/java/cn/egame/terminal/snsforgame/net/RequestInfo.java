/*
 * Holds the inputs of an account request (account, client id, validation code, new password), plus
 * the Context that callbacks use to store results.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;

/** 
 * 请求参数封装类. <br/>
 */
public final class RequestInfo {
	public String account;
	public String clientId;
	public String validateCode;
	public String newPassword;
	private String token = null;
	Context context = null;
	public int codeType;

	public RequestInfo(Context context, String clientId, String account, int codeType) {
		this.context = context;
		this.clientId = clientId;
		this.account = account;
		this.codeType = 3;
	}
}
