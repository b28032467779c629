/*
 * Adapts an integer-result callback to AuthCallback for a code check, passing success through and
 * mapping failure codes to fixed messages.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 验证码校验回调类.
 */
public final class ResetCodeCheckCallback implements IntCallback {
	private final AuthCallback listener;

	public ResetCodeCheckCallback(RequestInfo request, AuthCallback callback) {
		listener = callback;
	}

	@Override
	public final void onSuccess(int result) {
		// The integer result is dropped; only the fact of success is reported.
		listener.onSuccess();
	}

	/**
	 * Only -100005 maps to -10005. Every other failure is reported as -10003.
	 */
	@Override
	public final void onFailure(int code) {
		if (code == -100005) {
			listener.onFailure(-10005, "VERIFY VALIDATE CODE ERROR.");
		} else {
			listener.onFailure(-10003, "Network error.");
		}
	}
}
