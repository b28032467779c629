/*
 * Reports an auth operation's result: success, or an error code with a message.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 认证操作回调接口.
 */
public interface AuthCallback {
	public void onSuccess();

	public void onFailure(int errorCode, String message);
}
