package cn.egame.terminal.snsforgame.net;

final class AddFriendCallback extends SnsResponseCallback {
	private final AddFriendViewHolder holder;

	AddFriendCallback(NewFriendAdapter adapter, int position,
			AddFriendViewHolder holder) {
		super(36);
		this.holder = holder;
	}

	@Override
	public final void handleResult(Object result) {
		ListResult ret = (ListResult) result;

		// Only code 0 changes the row: the add button is set GONE (8), the status text VISIBLE (0)
		// and marked as added. Any other code leaves the row unchanged.
		if (ret.code == 0) {
			this.holder.addButton.setVisibility(8);
			this.holder.statusText.setVisibility(0);
			this.holder.statusText.setText("已添加");

			HandlerRegistry.sendEmptyMessage(5, 107);
		}
	}
}
