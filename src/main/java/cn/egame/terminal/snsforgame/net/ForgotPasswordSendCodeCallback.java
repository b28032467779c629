package cn.egame.terminal.snsforgame.net;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class ForgotPasswordSendCodeCallback implements AuthCallback {

    private ForgotPasswordActivity activity;
    private final ProgressDialog dialog;
    private final String phone;

    public ForgotPasswordSendCodeCallback(ForgotPasswordActivity activity, ProgressDialog pd, String phone) {
        this.activity = activity;
        this.dialog = pd;
        this.phone = phone;
    }

    /** vc下发成功 */
    @Override
    public void onSuccess() {
        // The phone is stored on the activity before step 0 is shown, so later steps use the
        // number the code was sent to.
        dialog.dismiss();
        ForgotPasswordActivity.setPhone(activity, phone);
        ForgotPasswordActivity.showStep(activity, 0);
        ForgotPasswordActivity.listenForSmsCode(activity);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        dialog.dismiss();
        Logger.d("SnsDebug", "down verify error code:" + errorCode);
        // -10004 shows phone not existing, -10003 network error, -5 wrong phone. Any other code
        // shows the generic failure to obtain a code.
        switch (errorCode) {
            case -10004:
                ToastUtil.showShortRes(R.string.tel_not_exist);
                break;
            case -10003:
                ToastUtil.showShortRes(R.string.login_toast_failed_net_error);
                break;
            case -5:
                ToastUtil.showShortRes(R.string.register_toast_phone_wrong);
                break;
            default:
                ToastUtil.showShortRes(R.string.obtain_verify_fail);
                break;
        }
    }
}
