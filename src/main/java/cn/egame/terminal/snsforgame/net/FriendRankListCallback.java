package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

/**
 * 好友列表
 */
final class FriendRankListCallback extends SnsResponseCallback {
    
    private FriendFragment owner;
    
    FriendRankListCallback(FriendFragment fragment, int pTaskId) {
        super(6);
        owner = fragment;
    }
    
    @Override
    public void handleResult(Object result) {
        ListResult res = (ListResult) result;
        if (res.code == 0) {
            owner.loading.hideLoading();
            // On the first page, 0 or 1 items counts as too few friends: the invite prompt shows
            // and the footer is removed.
            if (owner.pageIndex == 0 && (res.items.size() == 1 || res.items.size() == 0)) {
                owner.addFriendLayout.setVisibility(View.VISIBLE);
                owner.loginButton.setVisibility(View.GONE);
                owner.registerButton.setVisibility(View.GONE);
                owner.statusText.setText("您的小伙伴太少啦！邀请几个吧...");
                owner.inviteLayout.setVisibility(View.VISIBLE);
                owner.friendsList.removeFooterView(owner.footer);
            } else {
                owner.addFriendLayout.setVisibility(View.GONE);
                owner.showFriendLayout.setVisibility(View.VISIBLE);
            }
            Logger.debug(owner.logTag, "--size-" + res.items.size());
            if (owner.friendAdapter == null) {
                owner.friendAdapter = new RankListAdapter(EgameSnsApp.getApp());
            }
            owner.friendAdapter.addItems(res.items);
            owner.footer.showClickToLoadState();
            // pageIndex counts loaded pages; once it passes 8, after nine pages, the footer is
            // removed and load-more stops.
            owner.pageIndex += 1;
            if (owner.pageIndex > 8) {
                owner.friendsList.removeFooterView(owner.footer);
            }
            // isAll is given the adapter's total count, so the footer also goes once the server
            // has nothing more.
            if (res.page.isAll(owner.friendAdapter.getCount())) {// 加载所有后
                Logger.info("snsdev", owner.getString(R.string.last_page));
                owner.friendsList.removeFooterView(owner.footer);
            }
        } else {
            // Later page failures keep the existing rows and only log.
            if (owner.pageIndex == 0) {
                owner.loading.showReloadState();
            }
            Logger.debug(owner.logTag, "--error-" + res.code);
        }
    }
    
}
