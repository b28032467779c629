package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;

final class AddFriendCallback extends SnsResponseCallback {
	private final AddFriendViewHolder holder;
	private final NewFriendItem item;

	AddFriendCallback(NewFriendItem item,
			AddFriendViewHolder holder) {
		super(36);
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void handleResult(Object result) {
		ListResult ret = (ListResult) result;

		// Only code 0 changes the request and its row: status 1, the add button gone, the status text
		// visible and marked as added. Any other code leaves both unchanged.
		if (ret.code == 0) {
			item.setStatus(1);
			this.holder.addButton.setVisibility(View.GONE);
			this.holder.statusText.setVisibility(View.VISIBLE);
			this.holder.statusText.setText("已添加");

			HandlerRegistry.sendEmptyMessage(5, 107);
		}
	}
}
