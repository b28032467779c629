/*
 * Timer task that, each time it runs, posts a countdown step onto the activity's UI thread,
 * because the timer runs it on its own background thread.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

import java.util.TimerTask;

public class ForgotPasswordTimerTask extends TimerTask {
    ForgotPasswordActivity activity;

    public ForgotPasswordTimerTask(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ForgotPasswordCountdownTask(this));
    }
}
