package cn.egame.terminal.snsforgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.egame.terminal.snsforgame.net.AccountUtil;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.net.DialogHelper;
import cn.egame.terminal.snsforgame.net.DownloadPaths;
import cn.egame.terminal.snsforgame.net.FileDeleteTask;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.InstalledApps;
import cn.egame.terminal.snsforgame.net.LocationUtil;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.MyRankInfoCallback;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.NotificationHolder;
import cn.egame.terminal.snsforgame.net.OnlineTimeRecorder;
import cn.egame.terminal.snsforgame.net.PlayersRankCallback;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SimpleTaskThread;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.internal.activity.RankListActivity;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.listener.impl.MyRankInfoReqListener;
import cn.egame.terminal.snsforgame.sdk.listener.impl.PlayersRankReqListener;
import cn.egame.terminal.snsforgame.sdk.listener.impl.SubmitScoreReqListener;
import cn.egame.terminal.snsforgame.sdk.model.ScoreItem;
import cn.egame.terminal.snsforgame.sdk.model.SnsColor;
import cn.egame.terminal.snsforgame.sdk.utils.AccountUtils;
import cn.egame.terminal.snsforgame.server.receiver.EgameSnsReceiverManager;
import cn.egame.terminal.snsforgame.server.service.GameService;

public class EgameSns {

    /**
     * One timestamp shared by every throttled method, so an allowed call to any of them also
     * delays calls to all the others. It starts at 0, so the first call is always allowed.
     */
    private static long lastCallTime;

    /**
     * 初始化服务
     */
    public static void onCreate(Activity activity) {
        // Same as passing true, so DialogHelper.clearCache() runs.
        startSdk(activity, true);
    }

    /**
     * 初始化服务
     * @param clearCache 为true时额外调用清理处理
     */
    public static void onCreate(Activity activity, boolean clearCache) {
        startSdk(activity, clearCache);
    }

    /**
     * 反初始化,activity onDestroy的时候调用,activity不再运行的时候
     */
    public static void onExit(Activity activity) {
        // 销毁Service中的登录管理者
        AccountUtil.release();
        // 注销广播接收者管家
        EgameSnsReceiverManager.unregister();
        // 停止下载
        for (int i = 0; i < EgameSnsApp.gameDownloadingArray.size(); i++) {
            // Every value in gameDownloadingArray must be a SimpleTaskThread, or this cast throws.
            SimpleTaskThread taskthread = (SimpleTaskThread) EgameSnsApp.gameDownloadingArray.valueAt(i);
            taskthread.cancel();
        }
        // Cleared only after the loop, because the loop reads entries by index.
        EgameSnsApp.gameDownloadingArray.clear();
        // 删除已下载文件
        new Thread(new FileDeleteTask(DownloadPaths.downloadDir)).start();
        // The file deletion runs on its own thread, and this list is cleared right away without
        // waiting for it.
        EgameSnsApp.gameDownloadedArray.clear();
        // 注销通知栏
        if (NotificationHolder.instance == null) {
            NotificationHolder.instance = new NotificationHolder();
        }
        NotificationHolder instance = NotificationHolder.instance;
        instance.notificationManager.cancelAll();
        instance.notifications.clear();
        // 结束并记录游戏时长
        OnlineTimeRecorder.getInstance().stop();
        // 告诉后台此用户下线
        AsyncHttpClient.getInstance().request(ServerUrls.logoutUrl(EgameSnsApp.getGameId()));
        // 停止后台Service
        GameService.stopPush();
    }

    /**
     * 创建悬浮窗并显示
     */
    public static void createAndShowMenu(Activity activity) {
        // Message 14 carries the activity as obj and is handled by AccountUtil's handler.
        Message message = AccountUtil.getInstance().obtainMessage(14, activity);
        AccountUtil.getInstance().sendMessage(message);
    }

    /**
     * 显示悬浮窗
     */
    public static void showMenu() {
         // showMenu, hideMenu, onResume and onPause all send message 15, with obj true to show and
         // false to hide.
         Message message = new Message();
         message.what = 15;
         message.obj = true;
         AccountUtil.getInstance().sendMessage(message);
    }

    /**
     * 隐藏悬浮窗
     */
    public static void hideMenu() {
        Message message = new Message();
        message.what = 15;
        message.obj = false;
        AccountUtil.getInstance().sendMessage(message);
    }

    /**
     * 暂停,在activity的onPause方法中调用,或者在即将离开activity的时候调用
     */
    public static void onPause(Activity activity) {
        Message message = new Message();
        message.what = 15;
        message.obj = false;
        AccountUtil.getInstance().sendMessage(message);
        // Pairs with start() in onResume, so time in the background is not counted.
        OnlineTimeRecorder.getInstance().stop();
    }

    /**
     * 恢复,在activity的onResume方法中调用,或者在恢复activity的时候调用
     */
    public static void onResume(Activity activity) {
        Message message = new Message();
        message.what = 15;
        message.obj = true;
        AccountUtil.getInstance().sendMessage(message);
        OnlineTimeRecorder.getInstance().start();
    }

    /**
     * 打开PK页面
     */
    public static void openPkUI(Context context) {
        // Refused unless 1200 ms have passed since the last allowed call to any throttled method,
        // including submitScore and fetchRank.
        if (!isLongCallAllowed("openPkUI")) {
            return;
        }
        if (NetworkUtil.isNetworkConnected()) {
            Intent intent = new Intent(context, PkActivity.class);
            // Opens only when no auth is needed or AccountUtils allows entry.
            if (!UserPrefs.needAuth(context) || AccountUtils.isAllowedToEnter(context)) {
                context.startActivity(intent);
            }
        } else {
            ToastUtil.showShortRes(R.string.toast_network_error1);
        }
    }

    /**
     * 打开全部用户界面
     */
    public static void openPlayersUI(Context context) {
        if (!isLongCallAllowed("openPlayersUI")) {
            return;
        }
        if (NetworkUtil.isNetworkConnected()) {
            Intent intent = new Intent(context, GamePlayersActivity.class);
            context.startActivity(intent);
        } else {
            ToastUtil.showShortRes(R.string.toast_network_error1);
        }
    }

    /**
     * 打开用户主页
     */
    public static void openHomeUI(Context context) {
        if (!isLongCallAllowed("openHomeUI")) {
            return;
        }
        if (NetworkUtil.isNetworkConnected()) {
            Intent intent = new Intent(context, UserHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("firstone", true);
            if (!UserPrefs.needAuth(context) || AccountUtils.isAllowedToEnter(context)) {
                // When a login is due and entry is refused, the activity is not started here and
                // the login is only marked as shown.
                if (AppPrefs.isLoginDue()) {
                    if (!AccountUtils.isAllowedToEnter(context, intent)) {
                        AppPrefs.saveLoginShown();
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    context.startActivity(intent);
                }
            }
        } else {
            ToastUtil.showShortRes(R.string.toast_network_error1);
        }
    }

    /**
     * 提交成绩
     * @param score 游戏积分
     */
    public static void submitScore(int score) {
        // An empty tag passes the null check below.
        submitScore(score, "", null);
    }

    /**
     * 提交成绩
     * @param score 游戏积分
     */
    public static void submitScore(int score, SubmitScoreReqListener listener) {
        submitScore(score, "", listener);
    }
    
    /**
     * 提交成绩
     * @param score 游戏积分
     * @param tag 积分标示（如果游戏积分不分高低，需传入标示，游戏积分分段的，则不需传入）
     */
    public static void submitScore(int score, String tag, SubmitScoreReqListener listener) {
        // The throttle is checked before the parameters. A call with bad parameters still uses up
        // the 500 ms slot.
        if (!isCallAllowed("submitScore")) {
            return;
        }
        // The score must be above 0 and the tag must not be null. A rejected call is only logged,
        // and the listener is never called.
        if (score <= 0 || tag == null) {
            Logger.error("SNS_SDK", "Sth is wrong with params.");
            return;
        }
        ScoreItem scoreItem = new ScoreItem(score, tag);
        AccountUtil.submitScore(scoreItem, listener);
    }

    /**
     * 打开排行榜界面
     */
    public static void openRankUI(Context context) {
        if (!isLongCallAllowed("openRankUI")) {
            return;
        }
        // Checked before the network, so this message shows even when offline.
        if (!EgameSnsApp.isRankSupported()) {
            ToastUtil.showShortRes(R.string.toast_rank_not_supported);
            return;
        }
        if (NetworkUtil.isNetworkConnected()) {
            // Until a location has been chosen, city selection opens instead of the rank list.
            if (AppPrefs.isLocationSelected()) {
                Intent intent = new Intent(context, RankListActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SelectCityActivity.class);
                context.startActivity(intent);
            }
        } else {
            ToastUtil.showShortRes(R.string.toast_network_error1);
        }
    }

    /**
     * 从服务器分页拉取排行榜列表
     */
    public static void fetchRank(int page, PlayersRankReqListener listener) {
        if (!isCallAllowed("fetchRank")) {
            return;
        }
        // The page is added with '&'. For example, page 2 ends the URL with "&page=2".
        String url = ServerUrls.rankUrl("") + "&page=" + page;
        AsyncHttpClient.getInstance().get(url, new PlayersRankCallback(6, listener));
    }

    /**
     * 从服务器拉取当前用户的信息
     */
    public static void fetchMyRankInfo(MyRankInfoReqListener listener) {
        if (!isCallAllowed("fetchMyRankInfo")) {
            return;
        }
        String url = ServerUrls.markInfoUrl();
        AsyncHttpClient.getInstance().getSimple(url, new MyRankInfoCallback(listener));
    }

    /**
     * Wraps the text in an HTML font tag for BLUE or RED. For example, "abc" with BLUE gives
     * "<font color='#429fff'>abc</font>". Any other color, or null, returns the text unchanged.
     */
    public static String getColorString(String text, SnsColor color) {
        if (color == SnsColor.BLUE) {
            text = String.format("<font color='#429fff'>%1$s</font>", text);
        } else if (color == SnsColor.RED) {
            text = String.format("<font color='#ff642e'>%1$s</font>", text);
        }
        return text;
    }

    /**
     * 携带自定义行为码的行为统计接口，方便开发者直接调用
     */
    public static void postCustomActionCode(int actionCode) {
        SnsUtils.logActionCode(actionCode, true, new String[]{});
    }

    /**
     * A missing network does not stop start-up. The steps below always run.
     */
    private static void startSdk(Activity activity, boolean clearCache) {
        // 检查网络
        if (!NetworkUtil.checkNetwork()) {
            // Shows the settings dialog when a network check is due, and otherwise only a toast.
            if (AppPrefs.isNetworkCheckDue()) {
                DialogHelper.showNetworkSettingsDialog(activity);
            } else {
                ToastUtil.showShortRes(R.string.toast_network_error1);
            }
        }
        // 注册接收者
        EgameSnsReceiverManager.register(EgameSnsApp.getApp());
        // 游戏时长统计
        OnlineTimeRecorder.getInstance().start();
        // 已安装游戏数据更新
        InstalledApps.refresh();
        if (clearCache) {
            DialogHelper.clearCache();
        }
        // 定位城市
        LocationUtil.start();
        // 绑定服务，调试模式下使用调试消息
        if (!EgameSnsApp.isDebugable()) {
            Message message = new Message();
            message.what = 101;
            message.obj = activity;
            AccountUtil.getInstance().sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 102;
            message.obj = activity;
            AccountUtil.getInstance().sendMessage(message);
        }
    }

    /**
     * 判断是否允许远程访问sns接口,每个sns接口调用需要至少500ms的时间间隔
     * @param funName 调用的sns接口名称
     */
    private static boolean isCallAllowed(String funName) {
        // Rejected calls leave lastCallTime unchanged, so repeated attempts do not extend the
        // block. Only an allowed call restarts the window.
        boolean isAllowed = false;
        if (System.currentTimeMillis() - lastCallTime < 500) {
            Logger.debug("SNS_SDK", "拒绝请求，调用时间间隔小于心跳时间,funName=" + funName);
        } else {
            lastCallTime = System.currentTimeMillis();
            isAllowed = true;
        }
        return isAllowed;
    }

    /**
     * 判断是否允许远程访问sns接口,打开sns界面需至少1200ms的时间间隔
     * @param funName 调用的sns接口名称
     */
    private static boolean isLongCallAllowed(String funName) {
        boolean isAllowed = false;
        if (System.currentTimeMillis() - lastCallTime < 1200) {
            Logger.debug("SNS_SDK", "拒绝请求，调用时间间隔小于心跳时间,funName=" + funName);
        } else {
            lastCallTime = System.currentTimeMillis();
            isAllowed = true;
        }
        return isAllowed;
    }
}
