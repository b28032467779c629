/*
 * Runs a DownloadRequest on its own named thread and forwards cancel() to that request.
 */
package cn.egame.terminal.snsforgame.net;

public final class SimpleTaskThread extends Thread {

	private DownloadRequest task = null;

	public SimpleTaskThread(DownloadRequest task) {
		super(task, "Simple:" + task.hashCode());
		this.task = task;
	}

	public final void cancel() {
		if (task != null) {
			task.cancel();
		}
	}

}
