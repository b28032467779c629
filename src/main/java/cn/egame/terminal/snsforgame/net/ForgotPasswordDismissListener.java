/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

public final class ForgotPasswordDismissListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
