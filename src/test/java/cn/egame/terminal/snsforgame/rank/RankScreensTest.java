/*
 * Tests openRankUI and the rank list against the server. startGame logs in through the SDK before
 * each test. player seeds accounts of game 1001 with a city and a submitted score, and
 * openRankList saves Shenzhen as the chosen city both in local prefs and on the server before
 * starting RankListActivity. Tests read list rows straight from the adapter with rows, click rows,
 * footers and tab indicators, and check the started intents and the parameters of recorded
 * requests. The two empty shadows registered in @Config replace Robolectric's TabHost shadows so
 * that the framework's own tab code runs.
 */
package cn.egame.terminal.snsforgame.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;


import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;
import cn.egame.terminal.snsforgame.internal.activity.RankListActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.net.AccountUtil;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.net.AuthException;
import cn.egame.terminal.snsforgame.net.LoginListener;
import cn.egame.terminal.snsforgame.net.OAuthClient;
import standin.server.Request;

/**
 * A9 openRankUI and B17 the rank list (local and friend tabs) against the stand-in. Robolectric's own
 * TabHost shadow neither selects the first tab nor puts the indicators in the TabWidget, so the real
 * TabHost runs here (framework.md §3).
 */
@Config(shadows = { RankScreensTest.RealTabHost.class, RankScreensTest.RealTabSpec.class })
public class RankScreensTest extends SdkTestCase {

    // Having no @Implementation methods, this shadow leaves every TabHost call to the framework
    // code, which selects the first tab and fills the TabWidget with indicators.
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Game id for seeded scores, and the gid the rank rows put into their intents.
    private static final int GID = 1001;
    // City id saved by openRankList and expected in position/set.json requests, with province 5.
    private static final int SHENZHEN = 502;

    private EgameSnsApp app;
    private Activity game;
    // Makes each seeded phone and password unique: the first player gets 13900001001 and secret1.
    // JUnit builds a new test instance per test, so it starts at 0 in each test.
    private int phones = 0;

    @Before
    public void startGame() {
        app = app();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        EgameSns.onCreate(game);
        // Until login.json has answered, the auth state is unknown and the own row asks for a login.
        idleUntil(() -> EgameSnsApp.getUserId() > 0 && UserPrefs.getAuthState(app) != -1);
    }

    /** A registered player of the game in a city (0 for none) with a submitted score; returns the uid. */
    private int player(String nickname, int city, int score) {
        // Incremented before use, so phone numbers start at 1001 after the prefix.
        phones++;
        int uid = server.data.addAccount("1390000" + (1000 + phones), "secret" + phones, nickname);
        synchronized (server.data) {
            server.data.user(uid).cityId = city;
        }
        // The score goes straight into the server's data, not through the SDK's submit call.
        server.data.submitScore(uid, GID, "mark", score);
        return uid;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so views outside the content layout are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Name and score of each row of a rank list. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(text(row, R.id.tv_rank_name)).append(':').append(text(row, R.id.tv_rank_score)).append(' ');
        }
        // trim drops the space after the last row.
        return sb.toString().trim();
    }

    private void submitScore(int score) {
        // Counting score.json requests before the call makes the wait work even when earlier
        // scores were submitted in the same test.
        final int before = server.received("/api/v2/sns/game/score.json").size();
        EgameSns.submitScore(score);
        idleUntil(() -> server.received("/api/v2/sns/game/score.json").size() > before);
    }

    private String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void openRankUILeadsANewPlayerThroughTheCityToTheLocalRank() throws InterruptedException {
        // Ann and Bob are in Shenzhen; Far is in city 601 and so stays out of the local rank
        // despite the top score.
        player("Ann", SHENZHEN, 900);
        player("Bob", SHENZHEN, 300);
        player("Far", 601, 1000);
        submitScore(500);

        Thread.sleep(1210); // the rank button shares the SDK's call throttle with submitScore
        EgameSns.openRankUI(game);
        // No city has been chosen yet, so the rank button opens the city selection first.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
        // Built with the started intent, so the selection screen sees the same extras.
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, next).setup().get();
        SelectCityTest.hotCity(select, "深圳").performClick();
        idleUntil(select::isFinishing);

        // Choosing the hot city saves city 502 in province 5 on the server, and the server updates
        // the own account's city.
        Request position = server.received("/api/v2/sns/position/set.json").get(0);
        assertEquals("502", position.param("city_id"));
        assertEquals("5", position.param("province_id"));
        assertEquals(SHENZHEN, server.data.user(EgameSnsApp.getUserId()).cityId);
        // With no caller waiting for a result, the selection screen goes on to the rank list.
        Intent rank = shadowOf(select).getNextStartedActivity();
        assertEquals(RankListActivity.class.getName(), rank.getComponent().getClassName());

        RankListActivity list = Robolectric.buildActivity(RankListActivity.class, rank).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_rank);
        idleUntil(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        assertEquals("深圳", text(list, R.id.tv_location));
        // Rows are ordered by score: Ann 900, the own account 500 with an empty name, Bob 300.
        assertEquals("Ann:900 :500 Bob:300", rows(lv));
        idleUntil(() -> list.findViewById(R.id.rl_myrank).getVisibility() == View.VISIBLE);
        assertTrue(text(list, R.id.tv_rank_mScore), text(list, R.id.tv_rank_mScore).contains("500"));
        // The own row shows the score and the position, 2nd of 3 players in the city.
        assertTrue(text(list, R.id.tv_rank_mScore), text(list, R.id.tv_rank_mScore).contains("2/3"));

        // With the city chosen, the rank button opens the rank list at once.
        Thread.sleep(1210);
        // Waits out the throttle again; with a city now saved, the button starts the rank list
        // directly.
        EgameSns.openRankUI(game);
        assertEquals(RankListActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openRankUIRefusesOfflineAndInAGameWithoutRank() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a disconnected Wi-Fi network and broadcasts the change so the SDK sees it
        // offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        EgameSns.openRankUI(game);
        assertEquals(app.getString(R.string.toast_network_error1), toast());
        assertNull(shadowOf(game).getNextStartedActivity());

        // A game whose manifest sets is_rank_supported to false: its own toast, checked before the network.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("is_rank_supported", false);
        // A fresh EgameSnsApp attached to the same base context and created again, so its onCreate
        // reads the changed metadata. attachBaseContext is protected, hence the reflection call.
        EgameSnsApp noRank = new EgameSnsApp();
        ReflectionHelpers.callInstanceMethod(noRank, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        noRank.onCreate();
        // Clears the SDK's call throttle so the refused call above does not block this one.
        ReflectionHelpers.setStaticField(EgameSns.class, "lastCallTime", 0L);
        EgameSns.openRankUI(game);
        // The network is still down, yet this toast appears instead of the network one.
        assertEquals(app.getString(R.string.toast_rank_not_supported), toast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /** The rank list of a player whose city, chosen earlier, is Shenzhen. */
    private ActivityController<RankListActivity> openRankList() {
        // The city is set in local prefs and on the server under the data lock, so the screen and
        // the server agree on Shenzhen.
        AppPrefs.saveLocation(false, "深圳", "", SHENZHEN, 5);
        synchronized (server.data) {
            server.data.user(EgameSnsApp.getUserId()).cityId = SHENZHEN;
        }
        return Robolectric.buildActivity(RankListActivity.class, new Intent(app, RankListActivity.class)).setup();
    }

    @Test
    public void localTabPagesTheCityRankAndItsRowsOpenTheCardAndTheHome() {
        // Eleven Shenzhen players P0 to P10 score 2000 down to 1000 in steps of 100. Far in city
        // 601 is left out, and the own account scores 150.
        int top = player("P0", SHENZHEN, 2000);
        for (int i = 1; i < 11; i++) {
            player("P" + i, SHENZHEN, 2000 - i * 100);
        }
        player("Far", 601, 5000);
        submitScore(150);

        ActivityController<RankListActivity> controller = openRankList();
        RankListActivity list = controller.get();
        ListView lv = (ListView) list.findViewById(R.id.lv_rank);
        idleUntil(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        // The first page holds ten rows, P0 to P9.
        assertEquals("P0:2000 P1:1900 P2:1800 P3:1700 P4:1600 P5:1500 P6:1400 P7:1300 P8:1200 P9:1100", rows(lv));
        idleUntil(() -> list.findViewById(R.id.rl_myrank).getVisibility() == View.VISIBLE);
        // Eleven seeded players plus the own account make 12, and 150 is the lowest score, hence
        // 12/12.
        assertTrue(text(list, R.id.tv_rank_mScore), text(list, R.id.tv_rank_mScore).contains("12/12"));
        // Days left to the weekly settlement (on Sundays, hours).
        assertTrue(text(list, R.id.tv_days_account), text(list, R.id.tv_days_account).contains("天")
                || LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY);

        // The footer loads the next page; the last one takes the footer away.
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        // The footer asks for page 1, which returns P10 and the own row; being the last page, it
        // removes the footer.
        footer.performClick();
        idleUntil(() -> lv.getFooterViewsCount() == 0);
        assertEquals("1", server.received("/api/v2/sns/game/rank.json").get(1).param("page"));
        assertTrue(rows(lv).endsWith("P9:1100 P10:1000 :150"));

        View row = lv.getAdapter().getView(0, null, lv);
        // Row 0 is P0. A row click opens that player's game card with uid and gid, and the start
        // is recorded on the application rather than on the activity.
        row.performClick();
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(UserGameInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(top, card.getIntExtra("uid", 0));
        assertEquals(GID, card.getIntExtra("gid", 0));
        row.findViewById(R.id.iv_rank_head_icon).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(top, home.getIntExtra("uid", 0));

        // Tearing the screen down sends rank/exit.json.
        controller.pause().stop().destroy();
        idleUntil(() -> !server.received("/api/v2/sns/game/rank/exit.json").isEmpty());
    }

    private void selectFriendTab(RankListActivity list) {
        selectTab(list, 1);
    }

    private void selectTab(RankListActivity list, int tab) {
        ((TabHost) list.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLocalTabShowsItsFirstPageAgainAfterATabSwitch() {
        for (int i = 0; i < 11; i++) {
            player("P" + i, SHENZHEN, 2000 - i * 100);
        }
        RankListActivity list = openRankList().get();
        // Waits for the first page of the local tab before switching away.
        ListView first = (ListView) list.findViewById(R.id.lv_rank);
        idleUntil(() -> first.getAdapter().getCount() > first.getFooterViewsCount());
        selectFriendTab(list);
        selectTab(list, 0);
        // The list is looked up again after the switch instead of reusing the first reference.
        ListView lv = (ListView) list.findViewById(R.id.lv_rank);
        idleUntil(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        assertTrue(rows(lv), rows(lv).startsWith("P0:2000 "));
        // The second rank request asks for page 0 again, so coming back to the local tab reloads
        // from the start.
        assertEquals("0", server.received("/api/v2/sns/game/rank.json").get(1).param("page"));
    }

    @Test
    public void friendTabAsksAPlayerWithoutPasswordToLogInOrRegister() {
        // The account from startGame has no password, so the friend tab offers login and register.
        RankListActivity list = openRankList().get();
        selectFriendTab(list);

        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_add_friend).getVisibility());
        assertEquals(app.getString(R.string.no_login_friend_rank), text(list, R.id.tv_my_status));
        list.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // No recorded request returned for this path asks with is_friend=1, so the friend rank was
        // never requested.
        for (Request r : server.received("/api/v2/sns/game/")) {
            assertFalse(r.toString(), "1".equals(r.param("is_friend")));
        }
    }

    /** Logs a registered player in with the password, as the login screen does. */
    private void logIn(String phone, String password) {
        // A one-element array, because the anonymous listener can only write to a final local.
        final boolean[] done = new boolean[1];
        new OAuthClient(app, String.valueOf(EgameSnsApp.getClientId()), EgameSnsApp.getClientSecret(), phone,
                password, "10120102").login(new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        AccountUtil.refreshAccountState();
                        done[0] = true;
                    }

                    @Override
                    public void onError(AuthException e, int code) {
                        throw new AssertionError("login failed: " + code);
                    }
                });
        idleUntil(() -> done[0]);
    }

    @Test
    public void friendTabShowsTheFriendsRanksOrTheInvite() {
        // Eve has a password and a score of 400; logging in as her replaces the startGame account.
        int eve = server.data.addAccount("13900002001", "secret9", "Eve");
        server.data.submitScore(eve, GID, "mark", 400);
        logIn("13900002001", "secret9");

        ActivityController<RankListActivity> first = openRankList();
        RankListActivity alone = first.get();
        selectFriendTab(alone);
        // With no friends, the invite panel shows, and the login prompt is hidden because Eve
        // logged in with a password.
        idleUntil(() -> alone.findViewById(R.id.ll_invite_friends).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, alone.findViewById(R.id.tv_login).getVisibility());
        // The first screen is torn down before the friends are added and a new screen is opened.
        first.pause().stop().destroy();

        // City 0 means no city; friends do not need one.
        int amy = player("Amy", 0, 700);
        int ken = player("Ken", 0, 100);
        synchronized (server.data) {
            server.data.user(eve).friends.add(amy);
            server.data.user(eve).friends.add(ken);
        }
        RankListActivity list = openRankList().get();
        selectFriendTab(list);
        ListView lv = (ListView) list.findViewById(R.id.lv_friends);
        idleUntil(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        // The friend rank orders Eve and her two friends by score, which puts her 2nd of 3.
        assertEquals("Amy:700 Eve:400 Ken:100", rows(lv));
        assertEquals(View.GONE, list.findViewById(R.id.ll_add_friend).getVisibility());
        idleUntil(() -> list.findViewById(R.id.rl_my_friend_rank).getVisibility() == View.VISIBLE);
        assertTrue(text(list, R.id.tv_friend_rank_mScore), text(list, R.id.tv_friend_rank_mScore).contains("2/3"));
    }
}
