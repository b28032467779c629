/*
 * Opens the tapped conversation by passing its item to ConversationAdapter.openConversation, which
 * builds the detail intent and ignores a null item.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;

final class ConversationClickListener implements View.OnClickListener {
	private ConversationAdapter adapter;
	private final ConversationItem item;

	ConversationClickListener(ConversationAdapter adapter, ConversationItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		ConversationAdapter.openConversation(adapter, item);
	}
}
