package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

import org.json.JSONObject;

public final class UnreadCountCallback implements JsonTaskCallback  {
	
	private UserHomeActivity activity;

	public UnreadCountCallback(UserHomeActivity userHomeActivity) {
		activity = userHomeActivity;
	}

	@Override
	public void handleResult(Object result) {
		// A count above zero shows the new-message flag.
		Integer count = (Integer) result;
		UserHomeActivity.getNewMsgFlag(activity).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public Object doInBackground(Object result) {
		JSONObject json = (JSONObject)result;
		json = json.optJSONObject("ext");
		// A missing msg_count reads as 0, which hides the flag.
		return json.optInt("msg_count");
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.info("jordan", "on fail to get unread msg count");
	}

}
