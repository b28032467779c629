/*
 * Handles the reply to verifying the SMS code during password recovery. Both outcomes dismiss the
 * progress dialog first; success moves the activity to step 2, while failure logs the code and
 * chooses a toast.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class ForgotPasswordVerifyCallback implements AuthCallback {

    private ForgotPasswordActivity activity;
    private final ProgressDialog dialog;

    public ForgotPasswordVerifyCallback(ForgotPasswordActivity activity, ProgressDialog pd) {
        this.activity = activity;
        this.dialog = pd;
    }

    /** VC验证成功 */
    @Override
    public void onSuccess() {
        dialog.dismiss();
        ForgotPasswordActivity.showStep(activity, 2);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        dialog.dismiss();
        Logger.d("SnsDebug", "verify error code:" + errorCode);
        // -10005 shows the wrong-code toast, -10004 the phone-not-registered toast and -10003 the
        // network-error toast; anything else shows the generic verify failure.
        switch (errorCode) {
            case -10005:
                ToastUtil.showShortRes(R.string.register_toast_vc_error);
                break;

            case -10004:
                // 手机号未注册
                ToastUtil.showShortRes(R.string.register_toast_phone_not_register);
                break;

            case -10003:
                ToastUtil.showShortRes(R.string.login_toast_failed_net_error);
                break;

            default:
                ToastUtil.showShortRes(R.string.verify_fail);
                break;
        }
    }

}
