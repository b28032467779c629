package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameBackClickListener implements View.OnClickListener {

    private EditNickNameActivity activity;

    public NickNameBackClickListener(EditNickNameActivity activity) {
        this.activity = activity;
    }

    /**
     * Clicks go to the activity's back handling.
     */
    @Override
    public void onClick(View v) {
        EditNickNameActivity.handleBack(activity);
    }
}
