package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;

final class DeleteFriendRequestAction implements ConfirmAction {

	private FriendLongClickListener listener;
	private final NewFriendItem item;
	private final int position;

	DeleteFriendRequestAction(FriendLongClickListener listener, NewFriendItem item,
			int position) {
		this.listener = listener;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		// Deletes by message id. The position passed on was captured at long-click time, so it
		// refers to the list as it was then.
		String url = ServerUrls.deleteMessageByIdUrl(item.getMsgId());
		AsyncHttpClient.getInstance().get(url, new DeleteItemCallback(listener.adapter, 38, position));
	}
}
