/*
 * Positive-button handler of the city dialog that WelcomeCallback shows: it opens
 * SelectCityActivity. The intent has no FLAG_ACTIVITY_NEW_TASK, so the stored context must be an
 * Activity.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;

final class SelectCityDialogListener implements DialogInterface.OnClickListener {
	private final Context context;

	SelectCityDialogListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, SelectCityActivity.class);
		context.startActivity(intent);
	}
}
