/*
 * Negative-button handler for the delete confirmation dialog; its click does no work.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
