package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;

final class AddFriendCallback extends SnsResponseCallback {
	private final AddFriendViewHolder holder;
	private final NewFriendItem item;

	AddFriendCallback(NewFriendAdapter adapter, NewFriendItem item,
			AddFriendViewHolder holder) {
		super(36);
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void handleResult(Object result) {
		ListResult ret = (ListResult) result;

		// Only code 0 changes the request and its row: status 1, the add button set GONE (8), the
		// status text VISIBLE (0) and marked as added. Any other code leaves both unchanged.
		if (ret.code == 0) {
			item.setStatus(1);
			this.holder.addButton.setVisibility(8);
			this.holder.statusText.setVisibility(0);
			this.holder.statusText.setText("已添加");

			HandlerRegistry.sendEmptyMessage(5, 107);
		}
	}
}
