package cn.egame.terminal.snsforgame.net;

import java.io.File;

/**
 * A download listener that does nothing.
 */
final class NoOpDownloadListener implements DownloadListener {

	@Override
	public final void onFinished(File file) {
		/* Do nothing */
	}

	@Override
	public final void onStatus(int status) {
		/* Do nothing */
	}

	@Override
	public final void onProgress(DownloadProgress progress) {
		/* Do nothing */
	}

}
