package cn.egame.terminal.snsforgame.net;

import android.app.NotificationManager;
import android.content.Context;
import android.util.SparseArray;

import cn.egame.terminal.snsforgame.EgameSnsApp;

/**
 * The download notifications, keyed by game id, each {RemoteViews, Notification}. Callers create
 * the instance when it is null.
 */
public final class NotificationHolder {
    public static NotificationHolder instance = null;

    public NotificationManager notificationManager = (NotificationManager) EgameSnsApp.getApp()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    public SparseArray notifications = new SparseArray();
}
