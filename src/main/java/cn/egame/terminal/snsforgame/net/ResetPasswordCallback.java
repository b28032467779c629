/*
 * Handles a reset-password response in two steps. doInBackground parses the JSON and records its
 * code in errorCode. handleResult then reads errorCode, so it relies on doInBackground having run
 * first, and either reports failure or stores the new token and account in UserPrefs before
 * calling onSuccess.
 */
package cn.egame.terminal.snsforgame.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码回调类. <br/>
 */
public final class ResetPasswordCallback implements StringTaskCallback {
	private final AuthCallback callback;
	private RequestInfo request;
	/**
	 * Written by doInBackground and read by handleResult to tell a password format error (-5)
	 * apart from other failures.
	 */
	private int errorCode;
	
	public ResetPasswordCallback(RequestInfo reqParam, AuthCallback callback) {
		request = reqParam;
		this.callback = callback;
		errorCode = 0;
	}

	@Override
	public final void handleResult(Object o) {
		AccessToken account = (AccessToken) o;
		if (account == null) {
			if (errorCode == -5) {
				callback.onFailure(-5,
						"Password format is wrong. Please check it again.");
			} else {
				callback.onFailure(-10001,
						"Reset password failed.");
			}
		} else {
			UserPrefs.saveAccount(request.context, account);
			UserPrefs.saveApn(request.context, request.account);
			UserPrefs.saveAccountName(request.context, request.account);
			UserPrefs.saveAuthState(request.context, 2);
			UserPrefs.saveHighLevel(request.context, true);
			callback.onSuccess();
		}
	}

	@Override
	public final Object doInBackground(Object o) throws JSONException {
		String response = (String) o;
		JSONObject json = new JSONObject(response);
		// A missing code counts as failure -10001. Only code 0 yields a token, parsed from the
		// "ext" object.
		errorCode = json.optInt("code", -10001);
		
		return errorCode == 0 ? AccessToken.parse(json.getJSONObject("ext")) : null;
	}

	@Override
	public final void onFailed(ApiException e) {
		callback.onFailure(-10003,
				e.getLocalizedMessage());
	}
}
