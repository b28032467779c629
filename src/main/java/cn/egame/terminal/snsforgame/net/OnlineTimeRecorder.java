/*
 * Counts time in use by adding it to AppPrefs in 120000 ms steps: start schedules an
 * OnlineTimeTask for every two minutes, and each run adds one step and resets startTime. stop adds
 * the unfinished part, cancels the timer and clears the singleton, so the next getInstance builds
 * a fresh recorder. submitTime sends a positive total for a valid account only.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import java.util.Timer;
import java.util.TimerTask;

public final class OnlineTimeRecorder {
	private static OnlineTimeRecorder instance = null;
	private Timer timer = null;
	private TimerTask task = null;
	private boolean running = false;
	long startTime = 0L;

	private OnlineTimeRecorder() {
		this.timer = new Timer("online-time");
	}

	public static OnlineTimeRecorder getInstance() {
		if (instance == null)
			instance = new OnlineTimeRecorder();
		return instance;
	}

	public final void start() {
		if (!this.running) {
			this.task = new OnlineTimeTask(this);
			try {
				this.timer.schedule(this.task, 120000L, 120000L);
				this.startTime = System.currentTimeMillis();
				this.running = true;
			} catch (IllegalStateException e) {
				Logger.debug("SNS_SDK", "The timer tast has been scheduled!");
			}
		}
	}

	public final void stop() {
		if (this.running) {
			long elapsed = System.currentTimeMillis() - this.startTime;
			// Because each tick resets startTime, this is the part since the last tick, e.g. 90 s
			// after a tick adds 90000 ms.
			if (elapsed < 120000L) {
				AppPrefs.addOnlineTime(elapsed);
			}
		}
		this.timer.cancel();
		instance = null;
		this.timer = null;
		this.task = null;
		this.running = false;
	}

	public final void submitTime() {
		if (UserPrefs.getAccount(EgameSnsApp.getApp()).isValid()) {
			long time = AppPrefs.getOnlineTime();
			if (time > 0L)
				AsyncHttpClient.getInstance().get(
						ServerUrls.submitTimeUrl(time, 21037),
						new TimeSubmitCallback(time));
		}
	}
}
