package cn.egame.terminal.snsforgame.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单提交请求：自身带有表单请求参数(request)，同时作为该请求的回调。
 * 服务器返回码不为0时按失败处理。
 */
public abstract class FormRequestTask implements StringTaskCallback {

	/**
	 * 表单请求参数，作为post的参数传入
	 */
	public RequestParams request;

	public FormRequestTask(String name, String value) {
		List pairs = new ArrayList();
		pairs.add(new BasicNameValuePair(name, value));
		request = new RequestParamsBuilder().setFormEntity(pairs, "UTF-8").build();
	}

	public FormRequestTask(List pairs) {
		request = new RequestParamsBuilder().setFormEntity(pairs, "UTF-8").build();
	}

	@Override
	public Object doInBackground(Object source) throws ApiException, JSONException {
		JSONObject json = new JSONObject((String) source);
		int code = json.optInt("code", -1);
		if (code != 0) {
			throw new ApiException("The result code is " + code, code);
		}
		return json;
	}
}
