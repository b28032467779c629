/*
 * Checked exception for login failures holding only an optional message; callbacks wrap
 * ApiException messages in it before handing them to login listeners.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 登陆异常
 * 
 */
public final class AuthException extends Exception {
	private static final long serialVersionUID = -1988427405212111145L;

	public AuthException(String detailMessage) {
		super(detailMessage);
	}

	public AuthException() {
	}

}
