package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;
import cn.egame.terminal.snsforgame.sdk.listener.impl.SubmitScoreReqListener;
import cn.egame.terminal.snsforgame.sdk.model.ScoreItem;
import cn.egame.terminal.snsforgame.server.service.GameService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The SDK's handler on the main looper (callers also call it MainHandler). It takes EgameSns'
 * messages: 101/102 start (login, account status, push), 14 create the floating menu, 15 show
 * (true) or hide (false) it. It also submits scores and keeps those that could not be sent.
 */
public final class AccountUtil extends Handler {
    private static final String TAG = "AccountUtil";

    private static AccountUtil instance = null;

    /** The game Activity that started the SDK; dialogs of the start-up login show on it. */
    public static Activity activity = null;

    private static SnsMenuZTop menu = null;
    /** Set by message 14; the menu is built once the start-up login has finished too. */
    private static boolean menuRequested = false;
    private static boolean loginFinished = false;
    /** A token rejected by the server is renewed once per start. */
    private static boolean loginRetried = false;

    /** Scores not sent yet (offline, not logged in, or failed), each {ScoreItem, listener}. */
    private static ArrayList<Object[]> pendingScores = new ArrayList<Object[]>();

    private AccountUtil() {
        super(Looper.getMainLooper());
    }

    public static synchronized AccountUtil getInstance() {
        if (instance == null) {
            instance = new AccountUtil();
        }
        return instance;
    }

    /**
     * Called on exit: removes the menu and drops the start state; pending scores are kept. The
     * Activity stays set: a start-up result that arrives after the exit still reads it.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.removeCallbacksAndMessages(null);
            instance = null;
        }
        if (menu != null) {
            menu.removeMenuViews();
            menu = null;
        }
        menuRequested = false;
        loginFinished = false;
        loginRetried = false;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 101:
        case 102:
            activity = (Activity) msg.obj;
            if (msg.what == 102) {
                Logger.log(TAG, "Debug host: " + EgameSnsApp.getHost());
            }
            // A token still valid is used as it is; otherwise the player is logged in anonymously.
            if (UserPrefs.getAccount(EgameSnsApp.getApp()).isValid()) {
                loadAccountStatus();
                startMenu();
            } else {
                login(new OperationCallbackImpl());
            }
            break;
        case 14:
            activity = (Activity) msg.obj;
            menuRequested = true;
            // A menu made for another (or a recreated) activity goes; the menu is made for this one.
            if (menu != null && menu.getContext() != activity) {
                menu.removeMenuViews();
                menu = null;
            }
            if (loginFinished) {
                startMenu();
            }
            break;
        case 15:
            if (menu != null) {
                if ((Boolean) msg.obj) {
                    menu.showWindow();
                } else {
                    menu.hideWindow();
                }
            }
            break;
        default:
            break;
        }
    }

    private static void login(LoginListener listener) {
        new OAuthClient(EgameSnsApp.getApp(), String.valueOf(EgameSnsApp.getClientId()),
                EgameSnsApp.getClientSecret(), "10120102").login(listener);
    }

    /**
     * With a token: tells the server the player entered the game (first-login dialog or welcome
     * rank), stores the game's name and links, starts the push, and sends online time and
     * pending scores.
     */
    public static void loadAccountStatus() {
        int gid = EgameSnsApp.getGameId();
        String url = ServerUrls.loginUrl(gid);
        AsyncHttpClient.getInstance().getSimple(url, new GameLoginCallback(url));
        AsyncHttpClient.getInstance().getSimple(ServerUrls.gameDetailUrl(gid, -1), new GameInfoResultHandler());
        GameService.startPush(EgameSnsApp.getApp());
        OnlineTimeRecorder.getInstance().submitTime();
        submitScoreIfNeeded();
    }

    /**
     * Marks the start-up login finished and builds the floating menu if the game asked for it.
     */
    public static void startMenu() {
        loginFinished = true;
        if (menuRequested && menu == null && activity != null) {
            menu = new SnsMenuZTop(activity);
            menu.initViews();
        }
    }

    /**
     * The start-up login failed (no network or refused): the menu still shows; its screens ask
     * for a login themselves.
     */
    public static void handleLoginError() {
        Logger.error("SNS_SDK", "Login failed.");
        startMenu();
    }

    /**
     * After a login, registration or token change: the new account's status is loaded again.
     */
    public static void refreshAccountState() {
        loginRetried = false;
        loadAccountStatus();
    }

    /**
     * The server rejected the token: the stored one is dropped, the player logged in anew and the
     * request (its url is the tag) sent again to the same callback. Done once per start.
     */
    public static void loginWithRetry(final String tag, final NickNameCallback callback) {
        UserPrefs.saveAccount(EgameSnsApp.getApp(), null);
        if (loginRetried) {
            handleLoginError();
            return;
        }
        loginRetried = true;
        login(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                AsyncHttpClient.getInstance().getSimple(tag, callback);
            }

            @Override
            public void onError(AuthException e, int code) {
                handleLoginError();
            }
        });
    }

    /**
     * A key pressed while the menu had focus goes on to the game's Activity.
     */
    public static void dispatchKeyEvent(KeyEvent event) {
        if (activity != null) {
            activity.dispatchKeyEvent(event);
        }
    }

    /**
     * Refused while a cheat app is installed. Kept for later when offline or not logged in.
     */
    public static void submitScore(ScoreItem item, SubmitScoreReqListener listener) {
        if (NetworkUtil.hasBlockedApp(EgameSnsApp.getApp())) {
            if (listener != null) {
                listener.onFailed("A cheat app is installed.");
            }
            return;
        }
        if (!NetworkUtil.checkNetwork() || !UserPrefs.getAccount(EgameSnsApp.getApp()).isValid()) {
            synchronized (pendingScores) {
                pendingScores.add(new Object[] { item, listener });
            }
            return;
        }
        String hash = SnsUtils.encryptDes(String.valueOf(item.getScore()));
        String url = ServerUrls.submitScoreUrl(EgameSnsApp.getGameId(), item.getModel(), item.getScore(), hash);
        AsyncHttpClient.getInstance().get(url, new ScoreCallback(item, listener));
    }

    /**
     * Sends the kept scores once the network is up and a token is there.
     */
    public static void submitScoreIfNeeded() {
        if (!NetworkUtil.checkNetwork() || !UserPrefs.getAccount(EgameSnsApp.getApp()).isValid()) {
            return;
        }
        ArrayList<Object[]> scores;
        synchronized (pendingScores) {
            scores = new ArrayList<Object[]>(pendingScores);
            pendingScores.clear();
        }
        for (Object[] score : scores) {
            submitScore((ScoreItem) score[0], (SubmitScoreReqListener) score[1]);
        }
    }

    /**
     * Code 0 hands the raw JSON to the listener; a failed request keeps the score for resending.
     */
    private static final class ScoreCallback implements StringTaskCallback {
        private final ScoreItem item;
        private final SubmitScoreReqListener listener;

        ScoreCallback(ScoreItem item, SubmitScoreReqListener listener) {
            this.item = item;
            this.listener = listener;
        }

        @Override
        public Object doInBackground(Object source) {
            return (String) source;
        }

        @Override
        public void handleResult(Object result) {
            String json = (String) result;
            int code = -1000;
            try {
                code = new JSONObject(json).optInt("code", -1000);
            } catch (Exception e) {
                Logger.error("SNS_SDK", e.getLocalizedMessage());
            }
            if (listener != null) {
                if (code == 0) {
                    listener.onSuccess(json);
                } else {
                    listener.onFailed("Submit score failed. code: " + code);
                }
            }
        }

        @Override
        public void onFailed(ApiException e) {
            synchronized (pendingScores) {
                pendingScores.add(new Object[] { item, listener });
            }
            if (listener != null) {
                listener.onFailed(e.getLocalizedMessage());
            }
        }
    }
}
