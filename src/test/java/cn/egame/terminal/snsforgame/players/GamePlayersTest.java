/*
 * Drives the players screen end to end under Robolectric. logIn starts the SDK on a bare host
 * activity and waits for its login call. player seeds accounts with a sex, a city and a per-game
 * login time into the server's data. openScreen launches GamePlayersActivity and waits until the
 * first user.json page has filled the grid or the empty state shows. Each test then clicks through
 * the screen and checks what it shows and the query parameters the server recorded, while
 * setNetwork feeds connectivity changes and toastText reads the latest custom toast.
 */
package cn.egame.terminal.snsforgame.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import standin.server.GameData;
import standin.server.Request;

/** A7 and B15: the players screen of the game, listed, paged and filtered by the stand-in. */
@Config(qualifiers = "w400dp-h640dp-mdpi")
public class GamePlayersTest extends SdkTestCase {

    /**
     * Path of the players list request. The tests count recorded requests to it to tell first
     * loads, next pages and reloads apart, so each assertion on a count or index assumes one
     * request per load.
     */
    private static final String USERS = "/api/v2/sns/game/user.json";

    private EgameSnsApp app;
    /**
     * A bare Activity that plays the game calling the SDK; startGame builds a new one before each
     * test.
     */
    private Activity game;

    @Before
    public void startGame() {
        app = app();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls until the stored account is valid and the server has recorded a login.json request, so
     * later steps run as a logged-in player.
     */
    private void logIn() {
        EgameSns.onCreate(game);
        idleUntil(() -> UserPrefs.getAccount(app).isValid()
                && !server.received("/api/v2/sns/game/user/login.json").isEmpty());
    }

    /** A player who logged in to gid at the given time. */
    private int player(String phone, int gid, int sex, int cityId, long lastTime) {
        // addAccount returns the new uid; the nickname is "p" followed by the phone.
        int uid = server.data.addAccount(phone, "secret", "p" + phone);
        // The user's fields are changed while holding the data object's lock, the same lock the
        // tests take when they read it, so these writes do not interleave with other code that
        // locks it.
        synchronized (server.data) {
            GameData.User u = server.data.user(uid);
            u.sex = sex;
            u.cityId = cityId;
            // One recorded login for gid plus its time: without the logins entry the player does
            // not belong to that game, and lastLogin decides the order in the grid.
            u.logins.put(gid, 1);
            u.lastLogin.put(gid, lastTime);
        }
        return uid;
    }

    private GamePlayersActivity openScreen() {
        // setup() runs create, start and resume, which sends the first user.json request.
        ActivityController<GamePlayersActivity> c = Robolectric.buildActivity(GamePlayersActivity.class).setup();
        // Because && binds tighter than ||, this waits for either exactly one request with a
        // non-empty grid, or the no-data view; the second branch lets empty results return too.
        idleUntil(() -> server.received(USERS).size() == 1 && grid(c.get()).getCount() > 0
                || c.get().findViewById(R.id.nodatarelative).getVisibility() == View.VISIBLE);
        return c.get();
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.game_players_gridview);
    }

    private static String toastText() {
        // Idling the main looper first lets a pending toast be shown before its custom text view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Switches the active network to a connected or disconnected Wi-Fi, broadcasts the
     * connectivity change so the SDK's receivers see it, and idles the main looper to deliver that
     * broadcast.
     */
    private void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openPlayersUiToastsOfflineThenOpensTheScreen() throws InterruptedException {
        logIn();
        setNetwork(false);
        // Waits just over the 1200 ms window named below, so that window does not refuse this
        // call.
        Thread.sleep(1210);
        EgameSns.openPlayersUI(game);
        assertEquals(app.getString(R.string.toast_network_error1), toastText());
        // Offline, only the toast appears and no activity is started.
        assertNull(shadowOf(game).getNextStartedActivity());

        setNetwork(true);
        // Waits out the window again so the first of the next two calls is let through.
        Thread.sleep(1210);
        EgameSns.openPlayersUI(game);
        EgameSns.openPlayersUI(game); // within 1200 ms of the last call: refused
        assertEquals(GamePlayersActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Only one start was recorded, so the second call was refused.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void gridShowsThisGamesPlayersPagesOnAndOpensAPlayersHome() {
        logIn();
        // 400x640 dp: (400 - 12) / 82 = 4 columns, (640 + 16) / 100 + 1 = 7 rows, twice that = 56 a page.
        int newest = player("13900000000", 1001, 2, 0, System.currentTimeMillis() + 60000);
        // Adds 58 more players of game 1001 (phones 13900000001 to 13900000058) with login times
        // 1001 to 1058 ms. With the newest player that is 59 seeded, and the title and grid below
        // expect 60.
        for (int i = 1; i < 59; i++) {
            player(String.format("1390000%04d", i), 1001, 1, 0, 1000L + i);
        }
        // Only played game 2002, so it never appears in game 1001's list.
        player("13800000099", 2002, 1, 0, 5000L); // a player of another game only
        GamePlayersActivity screen = openScreen();

        // First page: page 0, 56 per page as the layout sum above gives, this game's gid, and no
        // sex filter yet.
        Request first = server.received(USERS).get(0);
        assertEquals("0", first.param("page"));
        assertEquals("56", first.param("page_size"));
        assertEquals("1001", first.param("gid"));
        assertNull(first.param("sex"));
        // 56 of the 60 players fit on the first page, so the more button stays visible.
        assertEquals(56, grid(screen).getCount());
        assertEquals("(60)", ((TextView) screen.findViewById(R.id.players_title_num)).getText().toString());
        View more = screen.findViewById(R.id.gameplayersmore);
        assertEquals(View.VISIBLE, more.getVisibility());

        // Page 1 brings the remaining 4 (56 + 4 = 60), after which there is no further page and
        // the button is hidden.
        more.performClick();
        idleUntil(() -> grid(screen).getCount() == 60);
        assertEquals("1", server.received(USERS).get(1).param("page"));
        assertEquals(View.GONE, more.getVisibility());

        // The newest login comes first; its avatar opens that player's home.
        grid(screen).getChildAt(0).findViewById(R.id.gameplayers_item_head).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        // The uid extra carries the clicked player's id.
        assertEquals(newest, home.getIntExtra("uid", 0));

        // A reload (same city tapped, then all players again, OK) pages on from page 1 of all players.
        AppPrefs.saveLocation(false, "珠海", "", 503, 5);
        screen.findViewById(R.id.title_GamePlayers).performClick();
        screen.findViewById(R.id.gameplayerssamecity).performClick();
        screen.findViewById(R.id.gameplayersallplayers).performClick();
        screen.findViewById(R.id.game_players_ok).performClick();
        // The reload is the third request (index 2) and brings the grid back to 56, so a reload
        // replaces the list rather than appending to it.
        idleUntil(() -> server.received(USERS).size() == 3 && grid(screen).getCount() == 56);
        more.performClick();
        idleUntil(() -> grid(screen).getCount() == 60);
        // The next page after the reload asks for page 1 again with no city_id: the reload reset
        // the paging, and the all-players choice made before OK is the filter that counts.
        Request next = server.received(USERS).get(3);
        assertEquals("1", next.param("page"));
        assertNull(next.param("city_id"));
    }

    @Test
    public void filterPanelBranches() {
        // Not logged in: the title button gives the login dialog instead of the panel.
        UserPrefs.clear(app); // (the account is kept in statics, which outlive a test)
        // Opened without a logged-in account; openScreen still returns once the first load ends.
        GamePlayersActivity screen = openScreen();
        screen.findViewById(R.id.title_GamePlayers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertNotNull(login.findViewById(R.id.to_login));
        // The panel's backdrop stays hidden, so the filter panel did not open.
        assertEquals(View.GONE, screen.findViewById(R.id.transbg).getVisibility());
        login.dismiss();

        // From here on the player is logged in.
        logIn();
        // One female player in city 501 and one male in city 502, both of game 1001.
        player("13900000001", 1001, 2, 501, 3000L);
        player("13900000002", 1001, 1, 502, 2000L);
        // Clearing the recorded requests makes the next screen's first load index 0, so index 1
        // below is the reload after OK.
        server.clearReceived();
        GamePlayersActivity players = openScreen();
        players.findViewById(R.id.title_GamePlayers).performClick();
        // The visible backdrop marks the open filter panel.
        assertEquals(View.VISIBLE, players.findViewById(R.id.transbg).getVisibility());

        // Female while the own sex is unknown: the choose-sex dialog; none chosen gives a toast.
        RadioButton female = (RadioButton) players.findViewById(R.id.female);
        female.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertNotSame(login, choose);
        // Confirming with no sex checked gives a toast and sends no profile update.
        choose.findViewById(R.id.positive).performClick();
        assertEquals(app.getString(R.string.toast_choose_sex), toastText());
        assertTrue(server.received("/api/v1/user/update_info.json").isEmpty());
        // Chosen: the profile update call with that sex.
        female.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(choose, again);
        ((RadioButton) again.findViewById(R.id.femaleRadioBtn)).setChecked(true);
        again.findViewById(R.id.positive).performClick();
        idleUntil(() -> !server.received("/api/v1/user/update_info.json").isEmpty());
        assertEquals("2", server.received("/api/v1/user/update_info.json").get(0).param("sex"));
        synchronized (server.data) {
            assertEquals(2, server.data.user(EgameSnsApp.getUserId()).sex);
        }

        // OK saves the choice and reloads with it: the two women (Ann and now the player).
        players.findViewById(R.id.game_players_ok).performClick();
        // The reload after OK asks for sex 2 and finds two players: the seeded woman and the own
        // account, now female.
        idleUntil(() -> server.received(USERS).size() == 2 && grid(players).getCount() == 2);
        assertEquals("2", server.received(USERS).get(1).param("sex"));
        // OK saved the sex filter and closed the panel.
        assertEquals(2, AppPrefs.getSex());
        assertEquals(View.GONE, players.findViewById(R.id.transbg).getVisibility());

        // Cancel puts the saved choice back.
        players.findViewById(R.id.title_GamePlayers).performClick();
        players.findViewById(R.id.male).performClick();
        assertSame(again, ShadowDialog.getLatestDialog()); // own sex now known: no dialog
        // Cancel restores the radio buttons from the saved choice (female) and sends no request,
        // so the count stays at 2.
        players.findViewById(R.id.game_players_cancel).performClick();
        assertTrue(female.isChecked());
        assertEquals(2, server.received(USERS).size());

        // Same city with no city chosen opens the city selection.
        players.findViewById(R.id.title_GamePlayers).performClick();
        players.findViewById(R.id.gameplayerssamecity).performClick();
        // With no city saved, same city starts SelectCityActivity for a result; its context_from
        // extra and request code are checked exactly as the screen sends them.
        ShadowActivity.IntentForResult select = shadowOf(players).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), select.intent.getComponent().getClassName());
        assertEquals(3, select.intent.getIntExtra("context_from", 0));
        assertEquals(104, select.requestCode);

        // With a city chosen, OK reloads that city's players: none here, so the empty state.
        AppPrefs.saveLocation(false, "珠海", "", 503, 5);
        players.findViewById(R.id.gameplayerssamecity).performClick();
        players.findViewById(R.id.game_players_ok).performClick();
        idleUntil(() -> players.findViewById(R.id.nodatarelative).getVisibility() == View.VISIBLE);
        List<Request> all = server.received(USERS);
        // The last request filters on city 503, where no seeded player lives, so the grid stays
        // empty and the no-data text shows.
        assertEquals("503", all.get(all.size() - 1).param("city_id"));
        assertEquals(2, AppPrefs.getCity());
        assertEquals(0, grid(players).getCount());
        assertEquals(app.getString(R.string.get_no_data),
                ((TextView) players.findViewById(R.id.textViewnodata)).getText().toString());
    }
}
