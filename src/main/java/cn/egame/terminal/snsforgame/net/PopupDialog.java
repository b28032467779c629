/*
 * Dialog subclass that adds nothing to Dialog; it is the type PopupDialogBuilder creates and its
 * button listeners dismiss, with or without a theme.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.Dialog;
import android.content.Context;

public class PopupDialog extends Dialog {

    public PopupDialog(Context context) {
        super(context);
    }

    public PopupDialog(Context context, int theme) {
        super(context, theme);
    }

}
