package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameSaveClickListener implements View.OnClickListener {

    private EditNickNameActivity activity;

    public NickNameSaveClickListener(EditNickNameActivity activity) {
        this.activity = activity;
    }

    /**
     * Clicks go to the activity's back handling, not to saving.
     */
    @Override
    public void onClick(View v) {
        EditNickNameActivity.handleBack(activity);
    }
}
