package cn.egame.terminal.snsforgame.net;

import org.json.JSONException;

/**
 * 网络请求回调接口
 * 
 */
public interface TaskCallback {
	/**
	 * 在此处理返回结果
	 * 
	 * @param result
	 *            处理后的结果数据
	 */
	void handleResult(Object result);

	/**
	 * 在此处理原始请求数据
	 * 
	 * @param source
	 *            回调回来的原始数据
	 * @return 处理后的结果数据
	 * @throws JSONException
	 */
	Object doInBackground(Object source) throws ApiException, JSONException;

	/**
	 * 当请求处理失败的时候调用此接口
	 * 
	 * @param exception
	 */
	void onFailed(ApiException exception);
}
