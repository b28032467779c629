/*
 * Retry click for the friend tab: shows the loading state again, then requests the page at the
 * current pageIndex without clearing rows already loaded.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * 分页 重试 OnClickListener
 */
final class FriendReloadListener implements View.OnClickListener {
    
    private FriendFragment owner;
    
    FriendReloadListener(FriendFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onClick(View v) {
        owner.loading.showLoadingState();
        owner.loadFriendPage(owner.pageIndex);
    }
    
}
