/*
 * Every request form goes through one shared, lazily built client to its single RequestDispatcher.
 * get, getSimple and request send no params, and request sends no callback either. setConfig and
 * addParam hand their values straight to the dispatcher.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

public class AsyncHttpClient {
	/**
	 * volatile, so a thread that skips the lock in getInstance still sees a fully built client.
	 */
	private static volatile AsyncHttpClient instance = null;

	private RequestDispatcher dispatcher;

	public static AsyncHttpClient getInstance() {
		if (instance == null) {
			synchronized (AsyncHttpClient.class) {
				if (instance == null) {
					instance = new AsyncHttpClient();
				}
			}
		}
		return instance;
	}

	private AsyncHttpClient() {
		dispatcher = new RequestDispatcher();
	}

	public final void setConfig(RequestConfig requestConfig) {
		this.dispatcher.setConfig(requestConfig);
	}

	public final void addParam(String key, String value) {
		this.dispatcher.addParam(key, value);
	}

	public final void get(String url, StringTaskCallback callback) {
		doRequest(url, null, callback);
	}

	public final void getSimple(String url, JsonTaskCallback callback) {
		doRequest(url, null, callback);
	}

	public final void getWithParams(String url, RequestParams params,
			StringTaskCallback callback) {
		doRequest(url, params, callback);
	}

	public final void request(String url) {
		doRequest(url, null, null);
	}

	public final void post(String url, RequestParams params,
			StringTaskCallback callback) {
		doRequest(url, params, callback);
	}

	private void doRequest(String url, RequestParams params,
			TaskCallback callback) {
		// An empty or null url throws at once instead of reaching the dispatcher.
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException(
					"The url can not be null.");
		}
		// request(url) passes no callback, so a DefaultCallback is used and the dispatcher always
		// gets one.
		if (callback == null) {
			callback = new DefaultCallback();
		}
		dispatcher.execute(url, params, callback);
	}
}
