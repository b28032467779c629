package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

import org.json.JSONObject;

final class DeleteFriendCallback implements JsonTaskCallback  {

	private DeleteFriendDialogListener listener;
	
	DeleteFriendCallback(DeleteFriendDialogListener deleteFriendDialogListener) {
		listener = deleteFriendDialogListener;
	}


	
	@Override
	public void handleResult(Object result) {
		// A code other than 0 is a failed deletion.
		if (((JSONObject) result).optInt("code", -1000) != 0) {
			onFailed(null);
			return;
		}
		Logger.info("jordan", "删除好友成功");
		// Success only logs and sends message 107 through HandlerRegistry.
		HandlerRegistry.sendEmptyMessage(5, 107);
		
	}

	@Override
	public Object doInBackground(Object result) {
		return  (JSONObject)result;
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.info("jordan", "删除好友失败");
		ToastUtil.showShortText(listener.activity.getString(R.string.del_send_fail));
		UserHomeActivity.getDelFriendBtn(listener.activity).setVisibility(View.VISIBLE);
		UserHomeActivity.getAddFriendBtn(listener.activity).setVisibility(View.GONE);
	}

}
