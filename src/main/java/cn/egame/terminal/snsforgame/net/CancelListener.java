/*
 * Saves the network-check time when the network dialog's negative button is clicked.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppPrefs.saveNetworkCheckTime();
	}
}
