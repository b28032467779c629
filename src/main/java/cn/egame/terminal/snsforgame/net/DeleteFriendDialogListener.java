package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public final class DeleteFriendDialogListener implements
		DialogInterface.OnClickListener {

	UserHomeActivity activity;
	public DeleteFriendDialogListener(UserHomeActivity activity) {
		this.activity = activity;
	}


	public void onClick(DialogInterface dialog, int which) {
		// 确定删除
		// A user id of -1 or 0 sends no request, and the buttons stay as they are.
		if(UserHomeActivity.getUserId(activity) != -1 &&UserHomeActivity.getUserId(activity) != 0 ){
			UserHomeActivity.getDelFriendBtn(activity).setVisibility(View.GONE);
			// The buttons swap before the request is sent. DeleteFriendCallback swaps them back on
			// failure.
			UserHomeActivity.getAddFriendBtn(activity).setVisibility(View.VISIBLE);
			String url = ServerUrls.deleteFriendUrl(UserHomeActivity.getUserId(activity));
			AsyncHttpClient.getInstance().getSimple(url,
					new DeleteFriendCallback(this));
		}
	}


}
