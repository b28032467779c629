package cn.egame.terminal.snsforgame.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册回调类. <br/>
 */
public final class RegisterCallback implements StringTaskCallback {
	private final AuthCallback callback;

	public RegisterCallback(LoginRequest request, AuthCallback callback) {
		this.callback = callback;
	}

	/**
	 * Code 0 is a finished registration; the caller then logs in with the phone and password.
	 */
	@Override
	public final void handleResult(Object o) {
		int errorCode = ((Integer) o).intValue();
		if (errorCode == 0) {
			callback.onSuccess();
		} else if (errorCode == -5) {
			callback.onFailure(-5,
					"Password format is wrong. Please check it again.");
		} else {
			callback.onFailure(-10001,
					"Register failed.");
		}
	}

	@Override
	public final Object doInBackground(Object o) throws JSONException {
		JSONObject json = new JSONObject((String) o);
		// A missing "code" counts as failure -10001.
		return Integer.valueOf(json.optInt("code", -10001));
	}

	/**
	 * Transport failures always report -10003 with the exception's message.
	 */
	@Override
	public final void onFailed(ApiException e) {
		callback.onFailure(-10003,
				e.getLocalizedMessage());
	}
}
