/*
 * Static entry point for HTTP requests. With useQueue set, calls go through one lazily created
 * RequestDispatcher, using the no-retry GET preset, the POST preset or caller-built params. The
 * headers from addCommonParams are copied into the dispatcher's config only when the dispatcher is
 * created, so they must be added before the first request. The verification-code helpers pass type
 * 2 straight to ApiClient.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Http请求类.
 */
public final class HttpRequests {
	/**
	 * Shared dispatcher, created on first use by getQueue and never reset.
	 */
	private static RequestDispatcher queue = null;
	private static RequestParams getPreset;
	private static RequestParams postPreset;
	private static HashMap commonParams = new HashMap();
	private static boolean useQueue = true;
	
	static {
		// Both presets disable retries; the POST one also sets method 1.
		RequestParamsBuilder getBuilder = new RequestParamsBuilder();
		getBuilder.retryCount = 0;
		getPreset = getBuilder.build();
		
		RequestParamsBuilder postBuilder = new RequestParamsBuilder();
		postBuilder.method = 1;
		postBuilder.retryCount = 0;
		postPreset = postBuilder.build();
	}

	/**
	 * Builds the dispatcher with SSL enabled and the current common headers, then returns that
	 * same instance on later calls.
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
	 * Merges into the shared map with putAll, so a repeated key replaces the earlier value.
	 */
	public static void addCommonParams(HashMap headers) {
		commonParams.putAll(headers);
	}
	
	/**
	 * 添加一条新的POST请求: the form pairs go in its body, not the address, with enqueue's no-retry
	 * setting.
	 */
	public static void enqueue(String url, List formPairs, StringTaskCallback callback) {
		// A fresh builder is used here rather than getPreset, so the no-retry count has to be set
		// by hand.
		RequestParamsBuilder builder = new RequestParamsBuilder().setFormEntity(formPairs, "UTF-8");
		builder.retryCount = 0;
		enqueueWithParams(url, builder.build(), callback);
	}

	/**
	 * 添加一条新的请求.
	 */
	public static void enqueue(String url, StringTaskCallback callback) {
		if (useQueue) {
			getQueue().enqueue(url, getPreset, callback);
		} else {
			// This path ignores getPreset and issues a plain get.
			AsyncHttpClient.getInstance().get(url, callback);
		}
	}
	
	/**
	 * 添加一条新的请求.
	 */
	public static void enqueuePost(String url,
			StringTaskCallback callback) {
		if (useQueue) {
			getQueue().enqueue(url, postPreset, callback);
		} else {
			AsyncHttpClient.getInstance().getWithParams(url, postPreset, callback);
		}
	}
	
	/**
	 * 添加一条新的请求
	 */
	public static void enqueueWithParams(String url, RequestParams params, StringTaskCallback callback) {
		if (useQueue) {
			getQueue().enqueue(url, params, callback);
		} else {
			AsyncHttpClient.getInstance().getWithParams(url, params, callback);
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
