/*
 * Positive-button handler of the delete confirmation dialog; it forwards the click to the
 * ConfirmAction given to showDeleteConfirm.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	private final ConfirmAction callback;

	ConfirmDeleteListener(ConfirmAction callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.callback.onConfirm();
	}
}
