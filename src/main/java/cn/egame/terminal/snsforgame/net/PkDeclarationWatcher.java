/*
 * Copies the PK declaration input into PkActivity after every edit. It shows a short toast when
 * the text reaches exactly 18 characters.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Editable;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

public final class PkDeclarationWatcher implements TextWatcher {

    private PkActivity activity;

    public PkDeclarationWatcher(PkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        PkActivity.setDeclaration(activity, s.toString());
        // The check is an exact match, not a limit. Typing the 18th character or deleting from 19
        // down to 18 shows the toast, but text that stays longer does not.
        if (PkActivity.getDeclaration(activity).length() == 18) {
            ToastUtil.showShortText(activity.getResources().getString(R.string.pk_declaration_pk));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

}
