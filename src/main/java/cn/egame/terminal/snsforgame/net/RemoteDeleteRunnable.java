/*
 * Deletes a friend's stored messages by user id through the adapter's SnsDataStore on a background
 * thread, and does nothing when the adapter has no store.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;

final class RemoteDeleteRunnable implements Runnable {

    private DeleteConversationListener listener;
    private final ConversationItem item;

    RemoteDeleteRunnable(DeleteConversationListener listener, ConversationItem item) {
        this.listener = listener;
        this.item = item;
    }

    public final void run() {
        // The store may be null, since the adapter takes it as a constructor argument.
        if (listener.adapter.dataStore != null) {
            listener.adapter.dataStore.deleteMessagesByFriend(item.userId);
        }
    }
}
