package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * 未读消息数
 */
final class NewFriendCountCallback extends SnsResponseCallback {

    private ContactFragment owner;

    /**
     * pTaskId is ignored; 34 is always passed up.
     */
    NewFriendCountCallback(ContactFragment fragment, int pTaskId) {
        super(34);
        owner = fragment;
    }

    @Override
    public void handleResult(Object result) {
        ListResult res = (ListResult) result;
        if (res.code == 0) {
            // An empty success list leaves the badge and loading state unchanged; only a nonzero
            // code shows reload.
            if (res.items.size() > 0) {
                owner.pendingCount = (Integer) res.items.get(0);
                if (owner.pendingCount > 0) {
                    owner.newFriendCount.setVisibility(View.VISIBLE);
                    owner.newFriendCount.setText(owner.pendingCount + "");
                } else {
                    owner.newFriendCount.setVisibility(View.GONE);
                }
                owner.loadFriendList();
            }
        } else {
            owner.loading.showReloadState();
        }
    }

}
