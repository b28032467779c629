/*
 * Timer tick for the register countdown. TimerTask runs off the UI thread, so each run posts a
 * RegisterCountdownTask there to update views.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

import java.util.TimerTask;

public final class RegisterCountdownTimerTask extends TimerTask {

	RegisterActivity activity;

	public RegisterCountdownTimerTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new RegisterCountdownTask(this));
	}
}
