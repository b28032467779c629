/*
 * Callback contract that receives the body text of the newest inbox message.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 收到新短信时由SmsObserverRegistrar调用.
 */
public interface SmsListener {
	public void onSmsRead(String content);
}
