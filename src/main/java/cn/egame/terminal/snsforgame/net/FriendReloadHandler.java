/*
 * Handles the reload message (what 10000) for the friend tab. It clears the loaded rows, then
 * requests the own-rank summary and page 0 again; other messages are ignored.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新
 * 
 */
final class FriendReloadHandler extends Handler {
    
    private FriendFragment owner;
    
    FriendReloadHandler(FriendFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10000:
            if (owner.friendAdapter != null) {
                owner.friendAdapter.clearItems();
            }
            owner.loadMyRank();
            owner.loadFriendPage(0);
            
            break;
        default:
            break;
        }
    }
};
