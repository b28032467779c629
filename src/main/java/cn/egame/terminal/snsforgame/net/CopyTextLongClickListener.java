/*
 * Shows a copy popup for a chat message's text when its row is long-pressed.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

final class CopyTextLongClickListener implements View.OnLongClickListener {

	private MessageListAdapter owner;
	private View view;
	private MessageItem message;

	public CopyTextLongClickListener(MessageListAdapter owner, View view, MessageItem message) {
		this.owner = owner;
		this.view = view;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View v) {
		// The popup is anchored to the view given at construction, not to the pressed view v.
		DialogHelper.showCopyPopup(owner.context, message.textContent, view);

		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
