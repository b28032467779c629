/*
 * Long-press handler on a friend request row that asks for confirmation before the request is
 * deleted.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;

final class FriendLongClickListener implements View.OnLongClickListener {

	NewFriendAdapter adapter;
	private final NewFriendItem item;
	private final int position;

	FriendLongClickListener(NewFriendAdapter adapter, NewFriendItem item,
                            int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		
		// The action holds this listener, the item and its position, so the delete can run once
		// the dialog is confirmed.
		DialogHelper.showDeleteConfirm(this.adapter.context, new DeleteFriendRequestAction(this, item, position));
		
		// True consumes the long press, so the row's click does not fire as well.
		return true;
	}
}
