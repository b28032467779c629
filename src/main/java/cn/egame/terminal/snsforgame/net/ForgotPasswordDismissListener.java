package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public final class ForgotPasswordDismissListener implements DialogInterface.OnClickListener {
	
	/**
	 * The activity argument is ignored, because this listener only closes the dialog.
	 */
	public ForgotPasswordDismissListener(ForgotPasswordActivity activity) {
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
