package cn.egame.terminal.snsforgame.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码接口 (https). type: 2 注册 (HttpRequests), 3 找回密码 (ForgotPasswordActivity). <br/>
 * The callback gets the server's code: 0 goes to onSuccess, any other code to onFailure, and a
 * failed request to onFailure(-10003).
 */
public final class ApiClient {

	/**
	 * 校验手机号后发送验证码. For type 2 the server refuses a registered phone (-100006), for
	 * type 3 an unregistered one (-100004).
	 */
	public static void checkPhone(String phone, int type, IntCallback callback) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", phone);
		param.append("type", type);
		HttpRequests.enqueue(TokenApiClient.getHttpsUrl() + "/api/v1/user/validate_code/phone_check.json?"
				+ param.toString(), new CodeCallback(callback));
	}

	/**
	 * 重新发送验证码.
	 */
	public static void sendCode(String phone, int type, IntCallback callback) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", phone);
		param.append("type", type);
		HttpRequests.enqueue(TokenApiClient.getHttpsUrl() + "/api/v1/user/validate_code/send.json?"
				+ param.toString(), new CodeCallback(callback));
	}

	/**
	 * 校验验证码. A wrong code is -100005.
	 */
	public static void verifyCode(String phone, int type, String code, IntCallback callback) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", phone);
		param.append("type", type);
		param.append("check_code", code);
		HttpRequests.enqueue(TokenApiClient.getHttpsUrl() + "/api/v1/user/validate_code/verify.json?"
				+ param.toString(), new CodeCallback(callback));
	}

	private static final class CodeCallback implements StringTaskCallback {
		private final IntCallback callback;

		CodeCallback(IntCallback callback) {
			this.callback = callback;
		}

		@Override
		public final Object doInBackground(Object source) throws JSONException {
			return Integer.valueOf(new JSONObject((String) source).getInt("code"));
		}

		@Override
		public final void handleResult(Object result) {
			int code = ((Integer) result).intValue();
			if (code == 0) {
				callback.onSuccess(code);
			} else {
				callback.onFailure(code);
			}
		}

		@Override
		public final void onFailed(ApiException e) {
			callback.onFailure(-10003);
		}
	}
}
