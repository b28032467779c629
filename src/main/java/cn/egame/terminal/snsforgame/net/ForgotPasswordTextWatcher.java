/*
 * Enables the verify-now button only while the watched text has at least six characters. Each
 * change re-checks the whole text, so deleting below six disables the button again; the before and
 * after hooks do nothing.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class ForgotPasswordTextWatcher implements TextWatcher {

    private ForgotPasswordActivity activity;

    public ForgotPasswordTextWatcher(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty or null text counts as too short; five characters disable the button, six enable
        // it.
        if (TextUtils.isEmpty(s) || s.length() < 6) {
            ForgotPasswordActivity.getVerifyNowButton(activity).setClickable(false);
            ForgotPasswordActivity.getVerifyNowButton(activity).setEnabled(false);
        } else {
            ForgotPasswordActivity.getVerifyNowButton(activity).setClickable(true);
            ForgotPasswordActivity.getVerifyNowButton(activity).setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
