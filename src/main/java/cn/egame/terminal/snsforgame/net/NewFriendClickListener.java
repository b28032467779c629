/*
 * Retry handler for the new-friends screen. A click puts the loading view into its loading state
 * and then asks NewFriendActivity to reload the friend list.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.NewFriendActivity;

public final class NewFriendClickListener implements View.OnClickListener {

    private NewFriendActivity activity;

    public NewFriendClickListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NewFriendActivity.getLoading(activity).showLoadingState();
        NewFriendActivity.reloadFriends(activity);
    }

}
