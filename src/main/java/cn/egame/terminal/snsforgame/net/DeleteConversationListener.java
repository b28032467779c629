/*
 * Runs when the delete dialog is confirmed: it removes the row from the shared list and redraws at
 * once, then deletes the friend's stored messages on a new thread and sends the delete request to
 * the server.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;

import java.util.List;

final class DeleteConversationListener implements DialogInterface.OnClickListener {

	ConversationAdapter adapter;
	private final List items;
	private final int position;
	private final ConversationItem item;

	DeleteConversationListener(ConversationAdapter adapter, List items, int position,
			ConversationItem item) {
		this.adapter = adapter;
		this.items = items;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Removes by the position captured when the row was bound, so the list must not have
		// shifted since then.
		items.remove(position);
		adapter.notifyDataSetChanged();

        // The local store delete runs off the UI thread and is not awaited before the network
        // request starts.
        new Thread(new RemoteDeleteRunnable(this, item)).start();

		String url = ServerUrls.deleteMessageUrl(item.threadId, item.userId);
		AsyncHttpClient.getInstance().getSimple(url, new DeleteConversationCallback());
	}
}
