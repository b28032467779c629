/*
 * Broadcast receiver that logs each received action and, when NetworkUtil.checkNetwork returns
 * true, asks AccountUtil to submit the score if needed.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ConnectivityReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.info("CONNECTIVITY_CHANGE", "ConnectivityChangeReceiver onReceive:" + intent.getAction());
		if(NetworkUtil.checkNetwork()) {
			AccountUtil.submitScoreIfNeeded();
		}
	}
}
