package cn.egame.terminal.snsforgame;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.egame.terminal.snsforgame.net.TokenApiClient;
import cn.egame.terminal.snsforgame.net.AppPaths;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.HttpRequests;
import cn.egame.terminal.snsforgame.net.ImageOptions;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.RequestConfig;
import cn.egame.terminal.snsforgame.net.RequestConfigBuilder;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.UserPrefs;

import java.util.HashMap;

/**
 * getApp() returns null until onCreate runs, and every static getter here dereferences it.
 */
public class EgameSnsApp extends Application {

    private static EgameSnsApp instance = null;
    /**
     * Keyed by int. EgameSns.onExit casts the values of gameDownloadingArray to SimpleTaskThread.
     */
    public static SparseArray gameDownloadedArray = new SparseArray();
    public static SparseArray gameDownloadingArray = new SparseArray();
    private boolean debugable = false;

    /**
     * -1 means not set.
     */
    private int userId = -1;
    private int gameId = -1;
    private int clientId = -1;
    private String clientSecret = null;
    private boolean rankSupported = true;// 默认是支持的

    /**
     * Empty means use ServerUrls.serverUrl. Non-empty makes isDebugable() true.
     */
    private String host = "";

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // 获取参数
        boolean isFail = gameId == -1 || clientId == -1 || TextUtils.isEmpty(clientSecret);
        if (isFail) {
            Bundle bundle = null;
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                bundle = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.debug("SNS_SDK", e.getLocalizedMessage());
            }
            if (bundle != null) {
                gameId = bundle.getInt("game_id", -1);
                clientId = bundle.getInt("client_id", -1);
                clientSecret = bundle.getString("client_secret");
                rankSupported = bundle.getBoolean("is_rank_supported", true);
            }
            // The secret is masked in the log.
            Logger.debug("SNS_SDK", "initParams: gameId=" + gameId + ",clientId=" + clientId + ",clientSecret="
                    + (clientSecret == null ? "null" : "***"));
            isFail = gameId == -1 || clientId == -1 || TextUtils.isEmpty(clientSecret);
            if (isFail) {
                ToastUtil.showLongRes(R.string.init_params_error);
                // Returns after instance is set. The host, common params, image loader and
                // AsyncHttpClient config are then all skipped.
                return;
            }
        }

        // debug
        if (TextUtils.isEmpty(host) && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            String path = AppPaths.externalPath + "/egame_address.cfg";
            String addressedHost = SnsUtils.readFirstLine(path);
            if (!TextUtils.isEmpty(addressedHost)) {
                host = "http://" + addressedHost;
            }
        }

        // 主机名
        TokenApiClient.setHost(getHost().replace("http://", ""));
        // 请求通用参数
        HttpRequests.addCommonParams(SnsUtils.buildLogParams(this));
        // 图片异步加载
        ImageOptions.initLoader(false);
        // 网络请求
        RequestConfigBuilder requestConfigBuilder = new RequestConfigBuilder();
        HashMap headers = SnsUtils.buildLogParams(this);
        HashMap requestParams = SnsUtils.buildRequestParams(this);
        // On duplicate keys, putAll lets the buildRequestParams values replace the buildLogParams
        // values.
        headers.putAll(requestParams);
        requestConfigBuilder.headers.putAll(headers);
        // Follows the host, not FLAG_DEBUGGABLE.
        requestConfigBuilder.debug = isDebugable();
        RequestConfig requestConfig = requestConfigBuilder.build();
        AsyncHttpClient.getInstance().setConfig(requestConfig);

    }

    public synchronized static EgameSnsApp getApp() {
        return instance;
    }

    /**
     * 获取gameId
     */
    public static int getGameId() {
        return getApp().gameId;
    }

    /**
     * 获取clientId
     */
    public static int getClientId() {
        return getApp().clientId;
    }

    /**
     * 获取clientSecret
     */
    public static String getClientSecret() {
        return getApp().clientSecret;
    }

    public static boolean isRankSupported() {
        return getApp().rankSupported;
    }

    /**
     * 获取userId
     */
    public static int getUserId() {
        // Parsed once from the stored uid. A non-numeric uid leaves -1, so parsing is tried again
        // on each call.
        if (getApp().userId == -1 && !TextUtils.isEmpty(UserPrefs.getUid(getApp()))) {
            try {
                getApp().userId = Integer.valueOf(UserPrefs.getUid(getApp()));
            } catch (NumberFormatException e) {
            }
        }
        return getApp().userId;
    }

    /**
     * 设置userId
     */
    public static void setUserId(int userId) {
        UserPrefs.saveUid(getApp(), String.valueOf(userId));
        getApp().userId = userId;
    }

    /**
     * 获取用户昵称
     */
    public static String getNickName() {
        return UserPrefs.getNickName(getApp());
    }

    /**
     * 设置用户昵称
     */
    public static void setNickName(String nickName) {
        UserPrefs.saveNickName(getApp(), nickName);
    }

    public static String getHost() {
        if (TextUtils.isEmpty(getApp().host)) {
            return ServerUrls.serverUrl;
        }
        return getApp().host;
    }

    /**
     * True only when a host was read from the config file above.
     */
    public static boolean isDebugable() {
        return !TextUtils.isEmpty(getApp().host);
    }

}
