/*
 * Positive-button handler of the declaration picker: hands DialogHelper.selectedName to the
 * listener, and that value is null if nothing has set it yet.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final DeclarationListener listener;

	ConfirmClickListener(DeclarationListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listener.onDeclarationSubmit(DialogHelper.selectedName);
	}
}
