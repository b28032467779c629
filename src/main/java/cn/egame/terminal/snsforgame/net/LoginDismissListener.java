/*
 * Negative-button handler of the first-login dialog; its click only logs action code 21002 through
 * SnsUtils.logActionCode.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnClickListener {
	private final Context context;

	LoginDismissListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SnsUtils.logActionCode(21002,
				false, null);
	}
}
