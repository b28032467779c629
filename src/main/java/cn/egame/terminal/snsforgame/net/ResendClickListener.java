package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

/**
 * Sends a tap on the send flag to the adapter's resend listener, which must be set first.
 */
final class ResendClickListener implements View.OnClickListener {
	private final MessageItem item;
	private MessageListAdapter adapter;

	ResendClickListener(MessageListAdapter adapter, MessageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.resendListener.resendMessage(item);
	}
}
