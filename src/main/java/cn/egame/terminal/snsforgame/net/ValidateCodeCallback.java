/*
 * Adapts an integer result to AuthCallback. Success ignores the value. Failure maps -5 to -5,
 * -100004 to -10004 and any other code to -10003, each with a fixed message.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 验证码回调类. <br/>
 */
public final class ValidateCodeCallback implements IntCallback {

	private AuthCallback listener;

	public ValidateCodeCallback(RequestInfo request, AuthCallback callback) {
		listener = callback;
	}

	@Override
	public final void onSuccess(int result) {
		listener.onSuccess();
	}

	@Override
	public final void onFailure(int code) {
		if (code == -5) {
			listener.onFailure(-5,
					"The phone is null or empty.");
		} else if (code == -100004) {
			listener.onFailure(-10004,
					"The phone is not register.");
		} else {
			listener.onFailure(-10003,
					"GetValidateCodeWithPhoneCheck Error.");
		}
	}

}
