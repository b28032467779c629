/*
 * Negative button handler for PopupDialogBuilder dialogs. It calls the builder's negativeListener
 * with BUTTON_NEGATIVE if one is set, then dismisses the dialog.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    private final PopupDialog dialog;
    private PopupDialogBuilder builder;

    NegativeClickListener(PopupDialogBuilder builder, PopupDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.builder.negativeListener != null) {
            this.builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        // The isShowing check skips dismiss when the listener has already closed the dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
