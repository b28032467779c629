/*
 * Runnable posted to the UI thread. It shows an indeterminate, cancelable upload dialog, stores it
 * on the task so onPostExecute can dismiss it, and routes cancellation back to the task.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;

final class ProgressDialogShower implements Runnable {
    AvatarUploadTask task;

    ProgressDialogShower(AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.progressDialog = ProgressDialog.show(task.activity, null, task.activity.getString(R.string.uploading),
                true, true);
        task.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
    }
}
