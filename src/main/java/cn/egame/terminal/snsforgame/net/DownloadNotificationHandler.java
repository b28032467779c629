/*
 * Turns download status messages from the more-games screen into status-bar notifications and
 * screen refreshes. Message 1 creates one ongoing notification per game id and stores its
 * RemoteViews and Notification in the shared NotificationHolder, keyed by that id. Message 3
 * cancels the notification and removes the entry. Messages 3, 100 and 101 ask DevMoreGameActivity
 * to refresh its download state, while message 2 only logs. Senders must place the game id in arg1
 * for message 1 but in arg2 for messages 2 and 3.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;

/**
 * 下载通知栏Handler
 * 
 *
 */
public final class DownloadNotificationHandler extends Handler
{

    private DevMoreGameActivity activity;

    public DownloadNotificationHandler(DevMoreGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1: // 开始下载，创建notification
            {
                // Both message 1 and message 3 create the shared holder lazily, so either one may
                // arrive first.
                if (NotificationHolder.instance == null)
                {
                    NotificationHolder.instance = new NotificationHolder();
                }
                NotificationHolder holder = NotificationHolder.instance;
                int id = msg.arg1;
                String name = String.valueOf(msg.obj);
                // A repeated start message for an id that already has a notification is ignored,
                // so the existing notification is not rebuilt.
                if (holder.notifications.indexOfKey(id) < 0)
                {
                    RemoteViews views = new RemoteViews(EgameSnsApp.getApp().getPackageName(),
                            R.layout.egame_download_notification);
                    views.setTextViewText(R.id.notification_gamename, name);
                    Intent cancelIntent = new Intent();
                    cancelIntent.setAction("canceldownload");
                    cancelIntent.putExtra("gid", id);
                    Logger.debug("snsdebug", "create notification id = " + id);
                    // Using the game id as the request code gives each game its own broadcast
                    // PendingIntent. With flags 0, two games sharing one request code would share
                    // one PendingIntent and keep the first game's "gid" extra.
                    PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(EgameSnsApp.getApp(), id,
                            cancelIntent, 0);
                    views.setOnClickPendingIntent(R.id.notification_cancel_download, cancelPendingIntent);
                    Notification notification = new Notification();
                    // Ongoing plus no-clear stops the user from swiping the notification away;
                    // only message 3 removes it.
                    notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                    notification.icon = R.drawable.egame_icon_mayiwu;
                    // Stored before notify so that a later message 3 with the same id finds it and
                    // can cancel it.
                    holder.notifications.put(id, new Object[]{views, notification});
                    Intent launchIntent = EgameSnsApp.getApp().getPackageManager()
                            .getLaunchIntentForPackage(EgameSnsApp.getApp().getPackageName());
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity; the notification then has no content intent.
                    if (launchIntent != null)
                    {
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 0 with FLAG_UPDATE_CURRENT makes every download
                        // notification share one launch PendingIntent, which is updated each time.
                        notification.contentIntent = PendingIntent.getActivity(EgameSnsApp.getApp(), 0,
                                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    notification.contentView = views;
                    holder.notificationManager.notify(id, notification);
                }
                break;
            }
            case 2: // 应用下载中
                // Here arg1 carries progress and arg2 the id; no notification is updated.
                Logger.debug("snsdebug", "downloading id --> " + msg.arg2 + " -- progress -->"
                        + msg.arg1);
                break;
            case 3: // 应用取消下载 -> 移除notification
            {
                if (NotificationHolder.instance == null)
                {
                    NotificationHolder.instance = new NotificationHolder();
                }
                NotificationHolder holder = NotificationHolder.instance;
                // Cancel reads the id from arg2, unlike message 1, which reads it from arg1.
                int id = msg.arg2;
                // An unknown id skips the cancel, but the activity refresh below still runs.
                if (holder.notifications.indexOfKey(id) >= 0)
                {
                    holder.notificationManager.cancel(id);
                    holder.notifications.remove(id);
                }
                DevMoreGameActivity.onDownloadStatusChanged(this.activity);
                break;
            }
            case 100: // 应用下载完成 && 安装完成
            case 101: // 下载错误
                DevMoreGameActivity.onDownloadStatusChanged(this.activity);
                break;
            default:
                break;
        }
    }
}
