package cn.egame.terminal.snsforgame.net;

import org.json.JSONObject;

/**
 * 推送请求结果：服务器返回的ext对象（没有时为null）。
 */
public final class JsonResponse {
	public JSONObject body;
}
