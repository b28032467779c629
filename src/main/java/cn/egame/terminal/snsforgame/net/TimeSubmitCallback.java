/*
 * Handles the reply to OnlineTimeRecorder.submitTime and holds the submitted total in ms. On
 * success it logs the total in seconds, warns at one hour (3600000 ms) or more, and resets the
 * stored time to zero. On failure it only logs, so the total is kept.
 */
package cn.egame.terminal.snsforgame.net;

final class TimeSubmitCallback implements StringTaskCallback {
	private final long duration;

	TimeSubmitCallback(long time) {
		this.duration = time;
	}

	@Override
	public final void handleResult(Object object) {
		Logger.debug("SNS_SDK",
			"TimeRecorder: submit time: " + this.duration / 1000L + "s.");

		if (this.duration >= 3600000L) {
			Logger.warn("SNS_SDK",
				"TimeRecorder: this game is online over one hour: "
						+ this.duration / 1000L + "s.");
		}
		AppPrefs.resetOnlineTime(0L);
	}

	@Override
	public Object doInBackground(Object result) {
		return (String)result;
	}

	@Override
	public final void onFailed(ApiException e) {
		Logger.debug("SNS_SDK",
			"TimeRecorder: submit time failed. Details: "
					+ e.getLocalizedMessage());
	}
}
