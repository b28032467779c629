/*
 * Sex picker built on PopupDialogBuilder. The constructor inflates a radio group, pre-checks it
 * from the given sex, and sets the title and positive label according to mode. showDialog creates
 * and shows a separate PopupDialog from the builder, not this instance. The positive button runs
 * SexChooseListener, which reports the checked button to the listener set through
 * setOnSexChosenListener.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import cn.egame.terminal.snsforgame.R;

/**
 * Sex values are 0 for none, 1 for male and 2 for female, matching the sex parameter of
 * ServerUrls.gameUsersUrl.
 */
public final class SexChooseDialog extends PopupDialog{
    private LayoutInflater inflater;
    private Context context;
    private PopupDialogBuilder builder;
    RadioGroup sexGroup;
    OnSexChosenListener listener;
    private int mode;
    private int sex;

    public SexChooseDialog(Context context, int mode, int sex) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mode = mode;
        this.sex = sex;

        builder = new PopupDialogBuilder(this.context);
        View customView = inflater.inflate(R.layout.egame_sex_choose_dialog, null);
        builder.customView = customView;
        sexGroup = (RadioGroup) customView.findViewById(R.id.chooseSex);
        // Any sex other than 1 or 2 leaves no button checked.
        switch (this.sex) {
        case 1:
            sexGroup.check(R.id.maleRadioBtn);
            break;
        case 2:
            sexGroup.check(R.id.femaleRadioBtn);
            break;
        default:
            break;
        }
        // Mode 0 sets its own positive label and a title; other modes keep the builder defaults,
        // which means the OK text and no title.
        if (this.mode == 0) {
            builder.positiveText = this.context.getString(R.string.see);
            builder.title = this.context.getString(R.string.choose_sex_tet);
        }
        // Installed in every mode; sexGroup and listener are read from this object when the button
        // is pressed.
        builder.positiveListener = new SexChooseListener(this);
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        builder.negativeListener = listener;
    }

    public void setOnSexChosenListener(OnSexChosenListener listener) {
        // Null is ignored, so an earlier listener stays. A listener must be set before the
        // positive button is pressed, because SexChooseListener calls it with no null check.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void showDialog() {
        // Each call builds a new dialog from the same builder and the same custom view.
        PopupDialog dialog = builder.createDialog();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.indialog); 
        dialog.show();
    }
}
