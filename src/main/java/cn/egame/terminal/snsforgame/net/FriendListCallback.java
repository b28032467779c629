/*
 * Handles a list response for FriendListActivity. On a successful, non-empty result it stores the
 * first item through setTabIndex, then shows the contact unread icon when that value is positive
 * and hides it otherwise.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.FriendListActivity;

/**
 * 好友列表请求回调类. <br/>
 */
public final class FriendListCallback extends SnsResponseCallback {
	private FriendListActivity activity;
	
	public FriendListCallback(FriendListActivity activity, int param) {
		super(0x22);
		this.activity = activity;
	}

	@Override
	public final void handleResult(Object data) {
		ListResult result = (ListResult) data;
		// A nonzero code or an empty list returns early and leaves the icon as it was.
		if (result.code != 0 || result.items.size() <= 0) {
			return;
		}
		
		FriendListActivity.setTabIndex(activity,(Integer) result.items.get(0));
		if (FriendListActivity.getTabIndex(activity) > 0) {
			FriendListActivity.getContactUnreadIcon(activity).setVisibility(View.VISIBLE);
		} else {
			FriendListActivity.getContactUnreadIcon(activity).setVisibility(View.GONE);
		}
	}
}
