/*
 * Watches incoming SMS text for the forgot-password flow. When a message starts with a fixed
 * prefix and yields a six-digit code, the code is handed to the UI thread.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public final class ForgotPasswordSmsListener implements SmsListener {

	/** Acivity instance */
	final ForgotPasswordActivity activity;

	public ForgotPasswordSmsListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	public final void onSmsRead(String content) {
		if (content.startsWith("\u8682\u8681\u5c4b\u9a8c\u8bc1\u7801")) {
			String code = SnsUtils.extractSixDigits(content);
			// Messages that have the prefix but no extractable code are dropped without notice.
			if (!TextUtils.isEmpty(code)) {
				activity.runOnUiThread(new ForgotPasswordSmsUpdater(this, code));
			}
		}
	}

}
