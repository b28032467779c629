/*
 * Runs on the UI thread to put a received SMS code into the code field, and then notifies the
 * activity's SMS observer that a code arrived.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

final class ForgotPasswordSmsUpdater implements Runnable {
	
	private ForgotPasswordSmsListener owner;
	private final String smsCode;
	
    ForgotPasswordSmsUpdater(ForgotPasswordSmsListener owner, String smsCode) {
    	this.owner = owner;
        this.smsCode = smsCode;
    }

    public final void run() {
    	ForgotPasswordActivity.getSmsCodeEdit(owner.activity).setText(smsCode);
    	ForgotPasswordActivity.getSmsObserver(owner.activity).onCodeReceived();
    }
    
}
