/*
 * Retry handler for the user game info screen. A click puts the loading view into its loading
 * state and then asks UserGameInfoActivity to reload its data.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

public final class UserGameInfoClickListener implements View.OnClickListener {

    private UserGameInfoActivity activity;

    public UserGameInfoClickListener(UserGameInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UserGameInfoActivity.getLoading(activity).showLoadingState();
        UserGameInfoActivity.reloadData(activity);
    }

}
