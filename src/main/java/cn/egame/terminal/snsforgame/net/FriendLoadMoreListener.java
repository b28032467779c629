/*
 * Footer load-more click: requests the friend-ranking page at the fragment's pageIndex, read when
 * clicked rather than when the listener is built.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * 分页监听，加载更多
 * 
 */
final class FriendLoadMoreListener implements View.OnClickListener {
    
    private FriendFragment owner;
    
    FriendLoadMoreListener(FriendFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // load more
        owner.loadFriendPage(owner.pageIndex);
    }
}
