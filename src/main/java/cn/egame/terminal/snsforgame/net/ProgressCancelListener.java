/*
 * When the user cancels the upload's progress dialog, cancels the avatar upload task and allows
 * its thread to be interrupted.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    private ProgressDialogShower parent;

    ProgressCancelListener(ProgressDialogShower parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        parent.task.cancel(true);
    }

}
