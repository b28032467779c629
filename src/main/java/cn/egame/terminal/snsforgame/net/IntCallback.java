package cn.egame.terminal.snsforgame.net;

/**
 * 验证码请求回调, 参数为服务器返回的code.
 */
public interface IntCallback {
	public void onSuccess(int result);

	public void onFailure(int code);
}
