/*
 * Positive button callback for SexChooseDialog. It maps the checked radio button to 1 for male, 2
 * for female, and 0 otherwise (including when none is checked), then passes the value to the
 * dialog's listener.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.R;

final class SexChooseListener implements DialogInterface.OnClickListener{

    private SexChooseDialog owner;

    SexChooseListener(SexChooseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.onSexChosen(owner.sexGroup.getCheckedRadioButtonId() == R.id.maleRadioBtn ? 1 : owner.sexGroup.getCheckedRadioButtonId() == R.id.femaleRadioBtn ? 2 : 0);
    }

}
