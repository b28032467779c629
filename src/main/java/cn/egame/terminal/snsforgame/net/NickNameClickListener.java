/*
 * Click listener that saves the nickname from the edit screen, through the same save path as the
 * dialog's confirm button.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameClickListener implements View.OnClickListener {

    private EditNickNameActivity activity;

    public NickNameClickListener(EditNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditNickNameActivity.saveNickName(activity);
    }
}
