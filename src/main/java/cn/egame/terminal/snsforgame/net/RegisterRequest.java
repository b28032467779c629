/*
 * Sends the set-password request for the current account and maps the JSON reply to an
 * AuthCallback. execute must run first because it stores the callback that handleResult and
 * onFailed call. The request is queued through HttpRequests with this object as its string
 * callback. doInBackground turns the body into a code, then handleResult reports 0 as success and
 * anything else as failure.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

/**
 * 完善帐户: 给当前(按IMSI匿名登录的)帐户设置密码. <br/>
 * POST https://host/api/v1/user/info/set_password.json?access_token=&client_id=&imsi=&fromer=, password in the body
 */
public final class RegisterRequest implements StringTaskCallback {
	private final Context context;
	private final String clientId;
	private final String password;
	private final String imsi;
	private final String fromer;
	/**
	 * Set only by execute; handleResult and onFailed rely on it being non-null.
	 */
	private AuthCallback callback = null;

	public RegisterRequest(RegisterActivity activity, String clientId, String password, String imsi, String fromer) {
		// Only the application context is kept, so the pending request does not hold the activity.
		this.context = activity.getApplicationContext();
		this.clientId = clientId;
		this.password = password;
		this.imsi = imsi;
		this.fromer = fromer;
	}

	public final void execute(AuthCallback callback) {
		this.callback = callback;
		ParamBuilder param = new ParamBuilder();
		// The token is read from UserPrefs when the request is built, not when the object is
		// created.
		param.append("access_token", UserPrefs.getToken(context));
		param.append("client_id", clientId);
		// The password goes in the POST body, not the address.
		List pairs = new ArrayList();
		pairs.add(new BasicNameValuePair("password", password));
		param.append("imsi", imsi);
		param.append("fromer", fromer);
		// The query string carries access_token, client_id, imsi and fromer; the body carries only
		// the password pair.
		HttpRequests.enqueue(TokenApiClient.getHttpsUrl() + "/api/v1/user/info/set_password.json?" + param.toString(),
				pairs, this);
	}

	@Override
	public final Object doInBackground(Object o) throws JSONException {
		JSONObject json = new JSONObject((String) o);
		// A missing "code" counts as failure -10001.
		return Integer.valueOf(json.optInt("code", -10001));
	}

	@Override
	public final void handleResult(Object o) {
		int errorCode = ((Integer) o).intValue();
		if (errorCode == 0) {
			callback.onSuccess();
		} else {
			// The server's own code is passed through unchanged; for example, -5 reaches the
			// callback as -5.
			callback.onFailure(errorCode, "Register failed.");
		}
	}

	@Override
	public final void onFailed(ApiException e) {
		callback.onFailure(-10003, e.getLocalizedMessage());
	}
}
