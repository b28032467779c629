/*
 * Scans incoming SMS for the register flow. If a message starts with a fixed prefix, its six-digit
 * code is extracted, and a non-empty code is posted to the UI thread to fill the verify-code
 * field.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterSmsListener implements SmsListener {
    
    /** Acivity instance */
    final RegisterActivity activity;
    
    public RegisterSmsListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public final void onSmsRead(String content) {
        if (content.startsWith("\u8682\u8681\u5c4b\u9a8c\u8bc1\u7801")) {
            String code = SnsUtils.extractSixDigits(content);
            if (!TextUtils.isEmpty(code)) {
                activity.runOnUiThread(new RegisterSmsUpdater(this, code));
            }
        }
    }
    
}
