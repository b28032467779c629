/*
 * Handles the new-friends list response for NewFriendActivity. Code 0 with items builds a
 * NewFriendAdapter over those items and attaches it to the list view. Code 0 with no items shows
 * the no-data state, and any other code shows the reload state.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.NewFriendActivity;

public final class NewFriendRequest extends SnsResponseCallback {

    private NewFriendActivity activity;

    public NewFriendRequest(NewFriendActivity activity, int action) {
        super(35);
        this.activity = activity;
    }

    @Override
    public final void handleResult(Object result) {
        ListResult r = (ListResult) result;
        if (r.code == 0) {

            if (!r.items.isEmpty()) {
                NewFriendActivity.getLoading(activity).hideLoading();
                // The adapter is stored on the activity first and then read back for the list
                // view, so later reads through getFriendAdapter return the instance shown.
                NewFriendActivity.setFriendAdapter(activity, new NewFriendAdapter(activity, r.items));
                NewFriendActivity.getListView(activity).setAdapter(NewFriendActivity.getFriendAdapter(activity));
            } else {
                NewFriendActivity.getLoading(activity).showNoData(null);
            }
        } else {
            NewFriendActivity.getLoading(activity).showReloadState();
        }

    }

}
