/*
 * Keeps the conversation list in step with message events sent with what 1. A non-zero arg1 names
 * a thread whose unread count is cleared. Otherwise msg.obj carries a MessageItem: its thread's
 * unread count is cleared, the latest text and time are copied in, and the thread moves to the
 * top. When there is no adapter, or the thread is not in the list, the whole list is reloaded
 * instead.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import java.util.List;

/**
 * 消息列表
 * 
 */
final class ConversationMessageHandler extends Handler {

    private MessageFragment owner;

    ConversationMessageHandler(MessageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            // clear unread count
            if (msg.arg1 != 0) {
                int threadId = msg.arg1;
                if (owner.conversationList != null) {
                    if (owner.adapter != null) {
                        List list = owner.adapter.getItems();
                        // Linear search by threadId. The first match is updated and the method
                        // returns, so the reload after the loop runs only when no item matched.
                        for (int i = 0; i < list.size(); i++) {
                            ConversationItem item = (ConversationItem) list.get(i);
                            if (item.threadId == threadId) {
                                item.unReadCount = 0;
                                owner.adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        owner.loadConversations();
                    } else {
                        owner.loadConversations();
                    }
                }
                return;
            }

            MessageItem item = (MessageItem) msg.obj;
            if (item != null) {
                int threadId = item.threadId;
                if (owner.conversationList != null) {
                    if (owner.adapter != null) {
                        List list = owner.adapter.getItems();
                        for (int i = 0; i < list.size(); i++) {
                            ConversationItem conItem = (ConversationItem) list.get(i);
                            if (conItem.threadId == threadId) {
                                conItem.unReadCount = 0;
                                if (item != null) {
                                    conItem.lastMsg = item.textContent;
                                    conItem.lastTime = item.msgTime;
                                    conItem.lastMsgType = MessageItem.CONV_TYPE_USER;
                                    // Removing the item and then inserting it at index 0 moves the
                                    // thread to the top. For items [A(7), B(9)] and a message for
                                    // thread 9, the order becomes [B, A].
                                    list.remove(i);
                                    list.add(0, conItem);
                                }
                                owner.adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        owner.loadConversations();
                    } else {
                        owner.loadConversations();
                    }
                }
            }
        }
            break;
        default:
            break;
        }
    }
}
