package cn.egame.terminal.snsforgame.net;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Http请求类.
 */
public final class HttpRequests {
	/**
	 * Created lazily on the first queued request.
	 */
	private static RequestDispatcher queue = null;
	private static RequestParams normalPriority;
	private static RequestParams highPriority;
	private static HashMap commonParams = new HashMap();
	private static boolean useQueue = true;
	
	static {
		// Both presets disable retries; the high-priority one also sets method 1.
		RequestParamsBuilder normalBuilder = new RequestParamsBuilder();
		normalBuilder.retryCount = 0;
		normalPriority = normalBuilder.build();
		
		RequestParamsBuilder highBuilder = new RequestParamsBuilder();
		highBuilder.method = 1;
		highBuilder.retryCount = 0;
		highPriority = highBuilder.build();
	}

	/**
	 * Common headers are copied only when the queue is first built. Headers added later never
	 * reach an existing queue.
	 */
	private static RequestDispatcher getQueue() {
		if (queue == null) {
			queue = new RequestDispatcher();
			RequestConfigBuilder builder = new RequestConfigBuilder();
			builder.sslEnabled = true;
			builder.headers.putAll(commonParams);
			RequestConfig config = builder.build();
			queue.setConfig(config);
		}
		
		return queue;
	}
	
	/**
	 * Must run before the first queued request for these headers to be sent.
	 */
	public static void addCommonParams(HashMap headers) {
		commonParams.putAll(headers);
	}
	
	/**
	 * 添加一条新的POST请求: the form pairs go in its body, not the address, with enqueue's no-retry
	 * setting.
	 */
	public static void enqueue(String url, List formPairs, StringTaskCallback callback) {
		RequestParamsBuilder builder = new RequestParamsBuilder().setFormEntity(formPairs, "UTF-8");
		builder.retryCount = 0;
		enqueueWithPriority(url, builder.build(), callback);
	}

	/**
	 * 添加一条新的请求.
	 */
	public static void enqueue(String url, StringTaskCallback callback) {
		if (useQueue) {
			getQueue().enqueue(url, normalPriority, callback);
		} else {
			// This path ignores normalPriority and issues a plain get.
			AsyncHttpClient.getInstance().get(url, callback);
		}
	}
	
	/**
	 * 添加一条新的请求.
	 */
	public static void enqueueHighPriority(String url,
			StringTaskCallback callback) {
		if (useQueue) {
			getQueue().enqueue(url, highPriority, callback);
		} else {
			AsyncHttpClient.getInstance().getWithParams(url, highPriority, callback);
		}
	}
	
	/**
	 * 添加一条新的请求
	 */
	public static void enqueueWithPriority(String url, RequestParams priority, StringTaskCallback callback) {
		if (useQueue) {
			getQueue().enqueue(url, priority, callback);
		} else {
			AsyncHttpClient.getInstance().getWithParams(url, priority, callback);
		}
	}

	/**
	 * 注册: 校验手机号未注册后发送验证码 (type 2).
	 */
	public static void requestVerifyCode(String phone, Context context, VerifyCodeCallback callback) {
		ApiClient.checkPhone(phone, 2, callback);
	}

	/**
	 * 注册: 重新发送验证码.
	 */
	public static void resendVerifyCode(String phone, Context context, VerifyCodeCallback callback) {
		ApiClient.sendCode(phone, 2, callback);
	}

	/**
	 * 注册: 校验验证码.
	 */
	public static void checkVerifyCode(String phone, Context context, String code, CheckCodeCallback callback) {
		ApiClient.verifyCode(phone, 2, code, callback);
	}
}
