package cn.egame.terminal.snsforgame.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A package was added, replaced or removed: the installed list is read again and the download
 * screens (key 2, message 100) update the game's state.
 */
public final class PackageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.info("PACKAGE_CHANGE", "PackageReceiver onReceive:" + intent.getAction());
        InstalledApps.refresh();
        HandlerRegistry.sendEmptyMessage(2, 100);
    }
}
