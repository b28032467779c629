/*
 * Retry click for a ContactFragment: puts its Loading view back into the loading state, then calls
 * loadFriends.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * 加载失败重试
 */
final class ReloadClickListener implements View.OnClickListener {

    private ContactFragment owner;

    ReloadClickListener(ContactFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.loading.showLoadingState();
        owner.loadFriends();
    }
}
