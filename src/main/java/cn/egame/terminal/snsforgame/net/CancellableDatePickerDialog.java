/*
 * Date picker dialog that passes only the positive button to the parent's click handling and skips
 * the parent's onStop; callers add a cancel button through setCancelButton.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.R;

public final class CancellableDatePickerDialog extends DatePickerDialog {

    private Context context;

    public CancellableDatePickerDialog(Context context,
            OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 仅在点击确定按钮时交给父类处理
        if (which == DialogInterface.BUTTON_POSITIVE) {
            super.onClick(dialog, which);
        }
    }

    public void setCancelButton(OnClickListener listener) {
        // Uses the context kept by the constructor to label the negative button with the app's
        // cancel string; the listener passed here receives that button's clicks.
        this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), listener);
    }

    @Override
    public void onStop() {
        // 不调用父类的onStop
    }

}
