package cn.egame.terminal.snsforgame.server.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.net.ConnectivityReceiver;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.NotificationHolder;
import cn.egame.terminal.snsforgame.net.PackageReceiver;
import cn.egame.terminal.snsforgame.net.SimpleTaskThread;

/**
 * 广播接收器(目前只支持动态注册)
 */
public final class EgameSnsReceiverManager
{
    /** 上下文对象 */
    private static Context appContext = null;
    
    /** 网络连接状态 */
    private static BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();
    
    /** 应用安装、更新、移除 */
    private static BroadcastReceiver packageReceiver = new PackageReceiver();
    
    /** 取消下载广播接收器 */
    private static BroadcastReceiver downloadCancelReceiver = new DownLoadCancelReceiver();

    /**
     * 注册广播接收器
     * 
     * @param context
     */
    public static void register(Context context)
    {
        // 必须要先赋值
        appContext = context;
        
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(connectivityReceiver, connectivityFilter);
        
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        appContext.registerReceiver(packageReceiver, packageFilter);
        
        IntentFilter cancelFilter = new IntentFilter();
        cancelFilter.addAction("canceldownload");
        appContext.registerReceiver(downloadCancelReceiver, cancelFilter);

    }
    
    /**
     * 取消广播接收器
     */
    public static void unregister()
    {
        if (null == appContext)
        {
            return;
        }
        appContext.unregisterReceiver(connectivityReceiver);
        appContext.unregisterReceiver(packageReceiver);
        appContext.unregisterReceiver(downloadCancelReceiver);
        
        appContext = null;
    }
    
    /**
     * 取消下载广播接收器
     */
    public static class DownLoadCancelReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("canceldownload"))
            {
                int id = intent.getIntExtra("gid", -1);
                Logger.logWithTag("jordan", "取消下载" + id);
                if (NotificationHolder.instance == null)
                {
                    NotificationHolder.instance = new NotificationHolder();
                }
                NotificationHolder holder = NotificationHolder.instance;
                // 移除该下载对应的通知
                if (holder.notifications.indexOfKey(id) >= 0)
                {
                    holder.notificationManager.cancel(id);
                    holder.notifications.remove(id);
                }
                if (id != 0)
                {
                    SimpleTaskThread download = (SimpleTaskThread) EgameSnsApp.gameDownloadingArray.get(id);
                    if (download != null)
                    {
                        download.cancel();
                        EgameSnsApp.gameDownloadingArray.remove(id);
                    }
                }
            }
        }
    }
}
