package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterResendCallback implements AuthCallback {

    /** Activity instance */
    private RegisterActivity activity;

    public RegisterResendCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        // Every successful resend listens for the SMS code again. A failure only shows the busy
        // text.
        ToastUtil.showShortRes(R.string.register_toast_vc_resend);
        RegisterActivity.listenForSmsCode(activity);
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        ToastUtil.showShortRes(R.string.net_busy);
    }

}
