/*
 * Dialog button handler for confirming that the forgot-password flow is abandoned. It ignores the
 * dialog and the button index, closes the screen and opens the login activity.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;
import android.content.Intent;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;

public final class ForgotPasswordGiveUpListener implements DialogInterface.OnClickListener {
	
	private ForgotPasswordActivity activity;

	public ForgotPasswordGiveUpListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
		
}
