package cn.egame.terminal.snsforgame.net;

import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

import org.json.JSONObject;

public final class FriendRequestCallback implements JsonTaskCallback  {

	private UserHomeActivity activity;

	public FriendRequestCallback(UserHomeActivity userHomeActivity) {
		activity = userHomeActivity;
	}

	@Override
	public void handleResult(Object result) {
		Logger.info("jordan", "请求已发送");
	}

	@Override
	public Object doInBackground(Object result) {
		return (JSONObject)result;
	}

	@Override
	public void onFailed(ApiException e) {
		// On failure the add-friend button is enabled again, and its icon and label are reset for
		// another try.
		Logger.info("jordan", "请求发送失败");
		ToastUtil.showShortText(activity.getString(R.string.req_send_fail));
		UserHomeActivity.getAddFriendBtn(activity).setEnabled(true);
		TextView tv = (TextView) UserHomeActivity.getAddFriendBtn(activity).findViewById(R.id.add_friend_textview);
		tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.egame_icon_invite_friends), null, null, null);
		tv.setText(activity.getString(R.string.add_friends));
	}

}
