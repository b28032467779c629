package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;

public class LoginScreenCallback implements LoginListener {
    private LoginActivity activity;
    private final ProgressDialog dialog;

    public LoginScreenCallback(LoginActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Refreshes account state, closes the progress dialog, shows the login-success toast and
     * finishes with RESULT_OK.
     */
    @Override
    public void onLoginSuccess() {
        AccountUtil.refreshAccountState();
        dialog.dismiss();
        ToastUtil.showShortRes(R.string.login_toast_success);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        SnsUtils.logActionCode(21019, false, null);
    }

    @Override
    public void onError(AuthException e, int code) {
        dialog.dismiss();
        // Codes -219 and -211 show the account-error toast. Any other code is reported as a
        // network error.
        if (code == -219 || code == -211) {
            ToastUtil.showShortRes(R.string.login_toast_failed_account_error);
        } else {
            ToastUtil.showShortRes(R.string.login_toast_failed_net_error);
        }
    }
}
