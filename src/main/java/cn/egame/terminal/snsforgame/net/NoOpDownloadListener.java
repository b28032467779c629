package cn.egame.terminal.snsforgame.net;

import java.io.File;

/**
 * A download listener that does nothing.
 */
final class NoOpDownloadListener implements DownloadListener {

	@Override
	public final void onStart(File file) {
		/* Do nothing */
	}

	@Override
	public final void onProgress(int status) {
		/* Do nothing */
	}

	@Override
	public final void onFinished(DownloadProgress progress) {
		/* Do nothing */
	}

}
