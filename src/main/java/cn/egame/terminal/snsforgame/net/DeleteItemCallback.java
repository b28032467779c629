/*
 * Handles the reply to a delete request for one new-friend row: on code 0 it removes that position
 * from the adapter's list and refreshes, otherwise it shows a delete-failed toast.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;

final class DeleteItemCallback extends SnsResponseCallback {
	private NewFriendAdapter adapter;
	private final int position;

	DeleteItemCallback(NewFriendAdapter adapter, int responseId, int position) {
		// responseId is ignored; 38 is always passed up.
		super(38);
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void handleResult(Object result) {
		ListResult ret = (ListResult) result;
		if (ret.code == 0) {
			adapter.items.remove(this.position);
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil
					.showShortText(adapter.context.getResources().getString(
							R.string.delete_faile));
		}
	}
}
