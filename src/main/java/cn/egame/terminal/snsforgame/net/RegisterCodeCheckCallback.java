/*
 * Completes the verification-code check during registration, and both outcomes dismiss the
 * progress dialog first. A failure shows the code-error toast whatever the response code or
 * message is. A success logs an action code and moves RegisterActivity to the set-password step.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterCodeCheckCallback implements AuthCallback {

    private RegisterActivity activity;

    private final ProgressDialog progressDialog;

    public RegisterCodeCheckCallback(RegisterActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.progressDialog = dialog;
    }

    @Override
    public final void onFailure(int responseCode, String message) {
        progressDialog.dismiss();
        ToastUtil.showShortRes(R.string.register_toast_vc_error);
    }

    @Override
    public final void onSuccess() {
        progressDialog.dismiss();
        SnsUtils.logActionCode(21024, false, null);

        RegisterActivity.showSetPasswordStep(activity);
    }

}
