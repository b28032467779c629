/*
 * Dialog button listener that closes the nickname edit screen without saving, whichever button it
 * is attached to.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameDialogCancelListener implements DialogInterface.OnClickListener {

    private EditNickNameActivity activity;

    public NickNameDialogCancelListener(EditNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
