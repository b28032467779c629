/*
 * Retry click for MessageFragment's Loading view; it reruns loadConversations, which shows the
 * spinner and clears old rows first.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * 消息列表加载失败重试
 * 
 */
final class ConversationRetryListener implements View.OnClickListener {

    private MessageFragment owner;

    ConversationRetryListener(MessageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.loadConversations();
    }
}
