/*
 * Handler for a ContactFragment that calls its loadFriendList when a message with what 107
 * arrives; any other message is ignored.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新Handler
 */
final class RefreshHandler extends Handler {

    private ContactFragment owner;

    RefreshHandler(ContactFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 107:
            owner.loadFriendList();
            break;
        default:
            break;
        }
    }
}
