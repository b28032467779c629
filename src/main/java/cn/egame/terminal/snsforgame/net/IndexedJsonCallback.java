package cn.egame.terminal.snsforgame.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送轮询的回调，记着发出请求时的gid。返回 {"code": int, "ext": {timestamp, main[]}}，
 * ext作为JsonResponse.body交给PushRequestTask.showPushItems。
 */
final class IndexedJsonCallback implements StringTaskCallback {
	private final PushRequestTask task;
	private final int gid;

	IndexedJsonCallback(PushRequestTask task, int gid) {
		this.task = task;
		this.gid = gid;
	}

	@Override
	public final Object doInBackground(Object source) throws JSONException {
		JSONObject json = new JSONObject((String) source);
		JsonResponse response = new JsonResponse();
		response.body = json.optJSONObject("ext");
		return response;
	}

	@Override
	public final void handleResult(Object result) {
		PushRequestTask.showPushItems(task, gid, (JsonResponse) result);
	}

	@Override
	public final void onFailed(ApiException exception) {
		Logger.debug("PushReq", "push request failed: " + exception.getLocalizedMessage());
	}
}
