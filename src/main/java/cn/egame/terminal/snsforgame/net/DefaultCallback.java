/*
 * A StringTaskCallback that does nothing: doInBackground returns null, and results and failures
 * are ignored.
 */
package cn.egame.terminal.snsforgame.net;

final class DefaultCallback implements StringTaskCallback {

	@Override
	public final Object doInBackground(Object data) {
		return null;
	}

	@Override
	public final void handleResult(Object data) {
		/* does nothing */
	}

	@Override
	public final void onFailed(ApiException exception) {
		/* does nothing */
	}

}
