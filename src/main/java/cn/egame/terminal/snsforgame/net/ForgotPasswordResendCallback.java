/*
 * Handles the reply to a resend-verification-code request during password recovery: success shows
 * a toast and starts listening for the SMS code on the activity, while failure logs the code and
 * message and picks an error toast.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class ForgotPasswordResendCallback implements AuthCallback {

    private ForgotPasswordActivity activity;

    public ForgotPasswordResendCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // 重新发送vc码
        ToastUtil.showShortRes(R.string.register_toast_vc_resend);
        ForgotPasswordActivity.listenForSmsCode(activity);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Logger.d("SnsDebug", "resend verify error code:" + errorCode + "---" + errorMsg);
        // Only -10003 gets the network-error toast; every other code, including unknown ones,
        // falls back to the generic fetch-failure toast.
        switch (errorCode) {
            case -10003:
                ToastUtil.showShortRes(R.string.login_toast_failed_net_error);
                break;
            default:
                ToastUtil.showShortRes(R.string.obtain_verify_fail);
                break;
        }
    }
}
