/*
 * Adapts the integer result of a verify-code request to an AuthCallback. Success is passed on with
 * no value, and each failure code becomes one of the SDK's own codes with a fixed message.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 注册获取验证码回调类. <br/>
 */
public final class VerifyCodeCallback implements IntCallback {

	private final AuthCallback listener;

	public VerifyCodeCallback(LoginRequest request, AuthCallback callback) {
		listener = callback;
	}

	@Override
	public final void onSuccess(int result) {
		listener.onSuccess();
	}

	/**
	 * -5 passes through unchanged; -100006 (phone already registered) becomes -10006; everything
	 * else becomes -10003.
	 */
	@Override
	public final void onFailure(int code) {
		if (code == -5) {
			listener.onFailure(-5,
					"The phone is null or empty.");
		} else if (code == -100006) {
			listener.onFailure(-10006,
					"The phone is registered.");
		} else {
			listener.onFailure(-10003,
					"GetValidateCode Error.");
		}
	}

}
