/*
 * One UI-thread tick of the register screen's resend countdown. It is posted by the countdown
 * timer task and uses that task's activity field to read and write the remaining seconds.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.Button;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

final class RegisterCountdownTask implements Runnable {
	
	private RegisterCountdownTimerTask owner;
	
    RegisterCountdownTask(RegisterCountdownTimerTask registerCountdownTimerTask) {
    	this.owner = registerCountdownTimerTask;
    }

    public final void run() {
    	// Decrements only while the resend button exists and seconds remain. For example, 60
    	// becomes 59, and the label reads "59" plus a fixed suffix.
    	if (RegisterActivity.getResendButton(owner.activity) != null && RegisterActivity.getCountdownSeconds(owner.activity) > 0)
        {
            Button button = RegisterActivity.getResendButton(owner.activity);
            RegisterActivity activity = owner.activity;
            int remaining = RegisterActivity.getCountdownSeconds(activity) - 1;
            RegisterActivity.setCountdownSeconds(activity, remaining);
            button.setText(new StringBuilder(String.valueOf(remaining)).append("\u79D2").toString());
        }
        // Runs after the decrement, so the tick that reaches zero restores the resend text and
        // re-enables the button.
        if (RegisterActivity.getCountdownSeconds(owner.activity) == 0) { 
            RegisterActivity.getResendButton(owner.activity).setText(R.string.register_vc_resend);
            RegisterActivity.getResendButton(owner.activity).setClickable(true);
            RegisterActivity.getResendButton(owner.activity).setEnabled(true);
        }
    }
    
}
