/*
 * Dialog button listener that saves the edited nickname, sharing its save path with the screen's
 * own click listener.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameDialogConfirmListener implements DialogInterface.OnClickListener {

    private EditNickNameActivity activity;

    public NickNameDialogConfirmListener(EditNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditNickNameActivity.saveNickName(activity);
    }
}
