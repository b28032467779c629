/*
 * Callback contract for one request's outcome: a failure reason, an untyped success payload, or a
 * thrown exception.
 */
package cn.egame.terminal.snsforgame.sdk.listener;

public interface RequestListener {
	public void onFailed(String reason);
	public void onSuccess(Object object);
	public void onException(Exception e);
}
