/*
 * Negative-button handler of the declaration picker; it sets selectedName to an empty string but
 * leaves selectedIndex unchanged.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

final class ResetSelectionListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogHelper.selectedName = "";
	}
}
