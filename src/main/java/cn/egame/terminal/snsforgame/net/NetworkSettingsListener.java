/*
 * Positive-button handler of the network dialog: it saves the network-check time, then opens a
 * system settings screen.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class NetworkSettingsListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	NetworkSettingsListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppPrefs.saveNetworkCheckTime();
		try {
			// Above GINGERBREAD_MR1 (API 10) this opens the general settings screen, and at API 10
			// or lower the wireless settings screen. If no activity handles the intent, the error
			// is only logged.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				this.activity.startActivity(new Intent(
						"android.settings.SETTINGS"));
			else
				this.activity.startActivity(new Intent(
						"android.settings.WIRELESS_SETTINGS"));
		} catch (ActivityNotFoundException e) {
			Logger.error("SNS_SDK",
					"The \"android.settings.WIRELESS_SETTINGS\" is not exist.");
		}
	}
}
