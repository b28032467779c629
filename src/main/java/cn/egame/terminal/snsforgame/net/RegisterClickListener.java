/*
 * Positive-button handler of the first-login dialog: it opens RegisterActivity, then logs action
 * code 21001. The intent has no FLAG_ACTIVITY_NEW_TASK, so the stored context must be an Activity.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

final class RegisterClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	RegisterClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
		SnsUtils.logAction(context,
				21001);
	}
}
