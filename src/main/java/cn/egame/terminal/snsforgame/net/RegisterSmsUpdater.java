package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

final class RegisterSmsUpdater implements Runnable {

    private RegisterSmsListener owner;
    private final String smsCode;
    
    RegisterSmsUpdater(RegisterSmsListener owner, String smsCode) {
        this.owner = owner;
        this.smsCode = smsCode;
    }

    public final void run() {
        // The code field is filled before the SMS observer is told a code arrived.
        RegisterActivity.getVerifyCodeField(owner.activity).setText(smsCode);
        RegisterActivity.getSmsObserver(owner.activity).onCodeReceived();
    }
    
}
