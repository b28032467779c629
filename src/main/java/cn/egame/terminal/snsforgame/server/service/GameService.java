package cn.egame.terminal.snsforgame.server.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.net.AccessToken;
import cn.egame.terminal.snsforgame.net.AccountUtil;
import cn.egame.terminal.snsforgame.net.ContactUploader;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.PushRequestTask;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.UserPrefs;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 游戏的后台服务
 */
public class GameService extends Service
{
    private Thread pushThread = null;
    
    /**
     * 后台服务命令
     */
    private static final int COMMAND_INVALID = -1;
    
    private static final int COMMAND_START_PUSH = 0;
    
    private static final int COMMAND_STOP_PUSH = 1;
    
    private static final int COMMAND_RESTART_PUSH = 2;
    
    private static final int COMMAND_CHANGE_GID = 3;
    
    private static final int COMMAND_CHANGE_SERVER = 4;
    
    private static final int COMMAND_CHANGE_TOKEN = 5;
    
    private static final int COMMAND_UPLOAD_PIM = 6;
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            int cmd = intent.getIntExtra("command", COMMAND_INVALID);
            switch (cmd)
            {
            // 启动push轮询
                case COMMAND_START_PUSH:
                    startPushThread(getApplicationContext());
                    Logger.log("----PushService:COMMAND_START_PUSH----");
                    break;
                // 停止轮询
                case COMMAND_STOP_PUSH:
                    if (pushThread != null)
                    {
                        pushThread.interrupt();
                        pushThread = null;
                    }
                    stopSelf();
                    Logger.log("----PushService:COMMAND_STOP_PUSH----");
                    break;
                // 重建轮询
                case COMMAND_RESTART_PUSH:
                    if (pushThread != null)
                    {
                        pushThread.interrupt();
                        pushThread = null;
                    }
                    startPushThread(this);
                    Logger.log("----PushService:COMMAND_RESTART_PUSH----");
                    break;
                // 改变游戏id
                case COMMAND_CHANGE_GID:
                    Logger.log("----PushService:COMMAND_CHANGE_GID----");
                    break;
                // 改变服务器地址
                case COMMAND_CHANGE_SERVER:
                    if (ServerUrls.setHost(intent.getStringExtra("url_switch")))
                    {
                        if (pushThread != null)
                        {
                            pushThread.interrupt();
                            pushThread = null;
                        }
                        startPushThread(this);
                    }
                    Logger.log("----PushService:COMMAND_CHANGE_SERVER----");
                    break;
                // 改变token
                case COMMAND_CHANGE_TOKEN:
                    String token = intent.getStringExtra("token");
                    long token_time = intent.getLongExtra("token_time", 0);
                    AccessToken accessToken = UserPrefs.getAccount(getApplicationContext());
                    accessToken.accessToken = token;
                    accessToken.expiresAt = token_time;
                    UserPrefs.saveAccount(getApplicationContext(), accessToken);
                    AccountUtil.refreshAccountState();
                    
                    if (pushThread != null)
                    {
                        pushThread.interrupt();
                        pushThread = null;
                    }
                    startPushThread(this);
                    Logger.log("----PushService:COMMAND_CHANGE_TOKEN----");
                    break;
                // PIM数据上传
                case COMMAND_UPLOAD_PIM:
                    new Thread(new ContactUploader(), "upload-pim").start();
                    break;
                // 其他
                default:
                    Logger.log("----PushService:Maybe crash to restart or first run.");
                    break;
            }
        }
        
        // 服务被kill后，系统丢弃intent，并且不会重新调用这个服务
        return START_NOT_STICKY;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args)
    {
        super.dump(fd, writer, args);
    }
    
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }
    
    /**
     * 启动拉取消息
     */
    public static void startPush(Context context)
    {
        Intent intent = new Intent(context, GameService.class);
        intent.putExtra("command", COMMAND_START_PUSH);
        context.startService(intent);
    }
    
    /**
     * 停止拉取消息
     */
    public static void stopPush()
    {
        Context context = EgameSnsApp.getApp();
        Intent intent = new Intent(context, GameService.class);
        intent.putExtra("command", COMMAND_STOP_PUSH);
        context.startService(intent);
    }
    
    /**
     * 更改服务器
     */
    public static void changeServer(String urlSwitch)
    {
        Context context = EgameSnsApp.getApp();
        Intent intent = new Intent(context, GameService.class);
        intent.putExtra("command", COMMAND_CHANGE_SERVER);
        intent.putExtra("url_switch", urlSwitch);
        context.startService(intent);
    }
    
    /**
     * 上传PIM数据到服务器
     */
    public static void uploadPim()
    {
        Context context = EgameSnsApp.getApp();
        Intent intent = new Intent(context, GameService.class);
        intent.putExtra("command", COMMAND_UPLOAD_PIM);
        context.startService(intent);
    }
    
    /**
     * 启动push线程
     */
    private void startPushThread(Context context)
    {
        if (pushThread == null || pushThread.getState() == Thread.State.TERMINATED)
        {
            pushThread = new Thread(new PushRequestTask(context));
        }
        if (!pushThread.isAlive())
        {
            pushThread.start();
        }
    }
}
