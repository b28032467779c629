/*
 * Timer task that adds one full 120000 ms step to the stored online time and restarts the
 * recorder's step clock.
 */
package cn.egame.terminal.snsforgame.net;

import java.util.TimerTask;

final class OnlineTimeTask extends TimerTask {
	private OnlineTimeRecorder recorder;

	OnlineTimeTask(OnlineTimeRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void run() {
		AppPrefs.addOnlineTime(120000L);
		this.recorder.startTime = System.currentTimeMillis();
	}
}
