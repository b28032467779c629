/*
 * Handles the server reply to a conversation delete: the background step pulls the integer code
 * from the JSON, and the result step only logs whether it was zero.
 */
package cn.egame.terminal.snsforgame.net;

import org.json.JSONObject;

final class DeleteConversationCallback implements JsonTaskCallback {

	@Override
	public final void handleResult(Object result) {
		int code = (Integer) result;
		if (code != 0) {
			Logger.info("devlog", "server error");
		} else {
			Logger.info("devlog", "conv delete success");
		}
	}

	@Override
	public final Object doInBackground(Object rawResult) {
		JSONObject json = (JSONObject) rawResult;
		// optInt gives 0 when "code" is absent, so a reply without a code is logged as success.
		return json.optInt("code");
	}

	@Override
	public final void onFailed(ApiException exception) {
		Logger.info("devlog", "on fail to delete conv");
	}
}
