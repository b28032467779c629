/*
 * On a long press, asks ConversationAdapter.showDeleteDialog to confirm deleting the row, passing
 * the adapter's live item list and the position captured when the row was bound.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;

final class ConversationLongClickListener implements View.OnLongClickListener {

	private ConversationAdapter adapter;
	private final ConversationItem item;
	private final int position;

	ConversationLongClickListener(ConversationAdapter adapter, ConversationItem item,
			int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {
		// A null item shows no dialog.
		if (item != null) {
			ConversationAdapter.showDeleteDialog(this.adapter, this.adapter.items,
					position, item);
		}
		// Returning true consumes the long press, so no normal click fires after it.
		return true;
	}
}
