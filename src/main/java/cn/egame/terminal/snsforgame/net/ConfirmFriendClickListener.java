package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;

final class ConfirmFriendClickListener implements View.OnClickListener {

	private NewFriendAdapter adapter;
	private final NewFriendItem item;
	private final AddFriendViewHolder holder;

	ConfirmFriendClickListener(NewFriendAdapter adapter, NewFriendItem item,
			AddFriendViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// Confirms the request using the item's user and message ids. The item and the row's holder
		// are passed to the callback.
		String url = ServerUrls.confirmFriendUrl(item.getUserId(), item.getMsgId(), 0);
		Logger.debug(adapter.TAG, "-add--friend-" + url);
		AsyncHttpClient.getInstance().get(url, new AddFriendCallback(item, holder));
	}
}
