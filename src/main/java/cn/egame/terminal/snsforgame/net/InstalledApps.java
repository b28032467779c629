package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed packages (PackageInfo), read at start and again when a package is added,
 * replaced or removed.
 */
public final class InstalledApps {
    public static List installedPackages = new ArrayList();

    public static void refresh() {
        installedPackages = EgameSnsApp.getApp().getPackageManager().getInstalledPackages(0);
    }
}
