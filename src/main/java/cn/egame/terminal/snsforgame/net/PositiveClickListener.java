/*
 * Positive button handler for PopupDialogBuilder dialogs. The builder's positiveListener is read
 * on each click, so one set after createDialog still runs, and it is called before the dialog
 * closes.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    private final PopupDialog dialog;
    private PopupDialogBuilder builder;

    PositiveClickListener(PopupDialogBuilder builder, PopupDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.builder.positiveListener != null) {
            this.builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // Skips dismiss when the listener has already closed the dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
