/*
 * Robolectric tests of opening PK through EgameSns.openPkUI and of PkActivity against the test
 * server's GameData. Each test registers players with player() and logs one in. openPk() clears
 * the call throttle, takes the started intent and builds the activity from it; idleUntil then
 * waits for views, toasts or server requests. The throttles EgameSns.lastCallTime and
 * PkActivity.lastRequestTime are static and outlive a test, so they are reset by reflection before
 * guarded calls. Checks cover the login and network gates, declaration validation, opponent order,
 * fight results and counts, reload after a failed request, shake-to-refresh and sharing a
 * screenshot.
 */
package cn.egame.terminal.snsforgame.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import standin.server.GameData;

/** A6 openPkUI and B16 the PK screen against the stand-in: opponents, declarations and fights by score. */
public class PkTest extends SdkTestCase {

    /**
     * GID is the game scores are submitted for; the three paths are endpoints whose received
     * requests the tests inspect.
     */
    private static final int GID = 1001;
    private static final String START = "/api/v2/sns/pk/start.json";
    private static final String RESULT = "/api/v2/sns/pk/result.json";
    private static final String SET = "/api/v2/sns/pk/declaration/set.json";

    private EgameSnsApp app;
    private Activity game;
    /**
     * Counts the players made in this test instance, giving each account a distinct phone and
     * password.
     */
    private int phones = 0;

    @Before
    public void startGame() {
        app = app();
        // Throttles an earlier test may have left.
        ReflectionHelpers.setStaticField(PkActivity.class, "lastRequestTime", 0L);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A registered player of the game with a best score (none when 0) and a declaration; returns the uid. */
    private int player(String nickname, int score, String declaration) {
        // Incremented first, so the first player gets 1370000 + 1001, the phone 13700001001, and
        // the next 13700001002.
        phones++;
        int uid = server.data.addAccount("1370000" + (1000 + phones), "secret" + phones, nickname);
        // Set under the data object's own lock, as the server side may read it at the same time.
        synchronized (server.data) {
            server.data.user(uid).declaration = declaration;
        }
        // A score of 0 or less submits nothing, leaving the player without a best score for GID.
        if (score > 0) {
            server.data.submitScore(uid, GID, "mark", score);
        }
        return uid;
    }

    /** Opens PK the way a game does and builds the screen the call started. */
    private PkActivity openPk() {
        // Cleared first so repeated openPk calls in one test pass the public-call throttle.
        ReflectionHelpers.setStaticField(EgameSns.class, "lastCallTime", 0L);
        EgameSns.openPkUI(game);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PkActivity.class.getName(), next.getComponent().getClassName());
        // Building from the intent with setup() takes PkActivity through create, start and resume.
        return Robolectric.buildActivity(PkActivity.class, next).setup().get();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast: the SDK's own, or an opponent's declaration. */
    private static String toast() {
        // Pending looper work runs first so a toast posted by a just-finished request is visible;
        // an empty string means no toast yet.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        View v = ShadowToast.getLatestToast().getView();
        TextView t = (TextView) v.findViewById(R.id.toast_text);
        // SDK toasts hold their text in toast_text; a declaration toast lacks it, so the fallback
        // reads tv_declation.
        return (t != null ? t : (TextView) v.findViewById(R.id.tv_declation)).getText().toString();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Presses PK, waits for the fight's result call, then lets the result panel and its image play out. */
    private void fight(PkActivity pk) {
        // The played-id count before the click is the baseline; the fight's result call adds the
        // opponent to that list.
        final int played = PkActivity.getPlayedIds(pk).size();
        // Reset so a fight right after another is not refused by PkActivity's request throttle.
        ReflectionHelpers.setStaticField(PkActivity.class, "lastRequestTime", 0L);
        pk.findViewById(R.id.btn_pk).performClick();
        idleUntil(() -> PkActivity.getPlayedIds(pk).size() > played);
        idleFor(2000);
        idleFor(500);
    }

    @Test
    public void openPkUIChecksTheNetworkAndTheLogin() {
        // Me has a score and an empty declaration, so only login and network decide the outcome.
        int me = player("Me", 500, "");

        // Nobody logged in: the login check asks first.
        EgameSns.openPkUI(game);
        // With nobody logged in, openPkUI shows a dialog instead of starting PkActivity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());

        logIn(me);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // After the state is changed, checkNetwork() is called so NetworkUtil picks up the change
        // before the next call.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NetworkUtil.checkNetwork();
        ReflectionHelpers.setStaticField(EgameSns.class, "lastCallTime", 0L);
        EgameSns.openPkUI(game);
        assertEquals(app.getString(R.string.toast_network_error1), toast());
        assertNull(shadowOf(game).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkUtil.checkNetwork();
        ReflectionHelpers.setStaticField(EgameSns.class, "lastCallTime", 0L);
        // Two calls back to back: the second falls inside the throttle, so one PkActivity intent
        // is queued and the next lookup is null.
        EgameSns.openPkUI(game);
        EgameSns.openPkUI(game);
        assertEquals(PkActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aPlayerSetsADeclarationAndFightsTheOthersByScore() {
        // Around Me's 500: Ann 900 above, Cid 500 equal, Bob 100 below; the opponents come in that
        // order, Ann, Cid, then Bob.
        int me = player("Me", 500, "");
        int ann = player("Ann", 900, "放马过来");
        int cid = player("Cid", 500, "平局也行");
        int bob = player("Bob", 100, "");
        logIn(me);
        PkActivity pk = openPk();

        // No declaration yet: the declaration page; PK now saves the text and opens the PK home.
        idleUntil(() -> shown(pk, R.id.ll_no_pk_declaration));
        ((EditText) pk.findViewById(R.id.et_ok_dec)).setText("  谁来都不怕 ");
        // The text is stored trimmed: the leading and trailing spaces are gone from the server's
        // value.
        pk.findViewById(R.id.bt_pk_now).performClick();
        idleUntil(() -> shown(pk, R.id.pk_page_home));
        assertEquals("谁来都不怕", server.data.user(me).declaration);

        // The others ranked around me; the first opponent is the first of them, with a toast of their declaration.
        GridView grid = (GridView) pk.findViewById(R.id.grid_view_pk);
        // The grid holds the three others, and the wait also requires the first opponent's
        // declaration toast.
        idleUntil(() -> grid.getAdapter().getCount() == 3 && "放马过来".equals(toast()));
        assertEquals(ann, PkActivity.getOpponentRankItem(pk).getId());

        // The fight: the lightning and cracks run on the timer while the result call goes out.
        ReflectionHelpers.setStaticField(PkActivity.class, "lastRequestTime", 0L);
        pk.findViewById(R.id.btn_pk).performClick();
        // The PK button is disabled at once, before the result call returns, so a second fight
        // can't start.
        assertTrue(!pk.findViewById(R.id.btn_pk).isEnabled());
        idleUntil(() -> shown(pk, R.id.pk_me_crack) && shown(pk, R.id.pk_opponent_crack)
                && PkActivity.getPlayedIds(pk).size() == 1);
        // The result request names the opponent by uid.
        assertEquals(String.valueOf(ann), server.received(RESULT).get(0).param("uid"));
        // 2500 ms covers the same 2000 plus 500 ms that fight() idles before the panel is checked.
        idleFor(2500);
        assertTrue(shown(pk, R.id.rl_pk_result) && shown(pk, R.id.iv_pk_result_failure) && shown(pk, R.id.pk_end));
        // Ann's 900 beats Me's 500, so the result is a loss: 0 wins, 0 ties, 1 fail.
        assertEquals("500分", text(pk, R.id.tv_myNameScore));
        assertEquals("900分", text(pk, R.id.tv_oppoNameScore));
        assertEquals("0 0 1", text(pk, R.id.tv_pk_win_count) + " " + text(pk, R.id.tv_pk_tie_count) + " "
                + text(pk, R.id.tv_pk_failue_count));
        // The heads open the game cards: the opponent's (found now) and my own.
        pk.findViewById(R.id.opponent_head).performClick();
        Intent card = shadowOf(pk).getNextStartedActivity();
        assertEquals(UserGameInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(ann, card.getIntExtra("uid", 0));
        pk.findViewById(R.id.me_head).performClick();
        // My own head opens a card with no uid extra.
        assertFalse(shadowOf(pk).getNextStartedActivity().hasExtra("uid"));

        // Continue: the next opponent, an equal score (a tie), then a lower one (a win).
        pk.findViewById(R.id.btn_continue).performClick();
        // Continue moves to Cid; 500 against 500 gives the tie asserted after fight().
        assertEquals(cid, PkActivity.getOpponentRankItem(pk).getId());
        assertEquals("平局也行", toast());
        fight(pk);
        assertTrue(shown(pk, R.id.iv_pk_result_tie));
        pk.findViewById(R.id.btn_continue).performClick();
        assertEquals(bob, PkActivity.getOpponentRankItem(pk).getId());
        fight(pk);
        assertTrue(shown(pk, R.id.iv_pk_result_win));
        // After a loss, a tie and a win the screen reads 1 1 1, the server stores the same for Me,
        // and each opponent gets the mirrored result: Ann a win, Cid a draw, Bob a fail.
        assertEquals("1 1 1", text(pk, R.id.tv_pk_win_count) + " " + text(pk, R.id.tv_pk_tie_count) + " "
                + text(pk, R.id.tv_pk_failue_count));
        GameData.User mine = server.data.user(me);
        assertEquals("1 1 1", mine.win + " " + mine.draw + " " + mine.fail);
        assertEquals(1, server.data.user(ann).win);
        assertEquals(1, server.data.user(cid).draw);
        assertEquals(1, server.data.user(bob).fail);

        // All three played: continue asks for opponents again.
        pk.findViewById(R.id.btn_continue).performClick();
        // A second start request and an emptied played-id list show a fresh round of opponents was
        // fetched.
        idleUntil(() -> server.received(START).size() == 2 && PkActivity.getPlayedIds(pk).isEmpty());
    }

    @Test
    public void aPlayerWithoutAScoreIsToldToPlayFirst() {
        // A score of 0 submits nothing, so PK shows the play-first page and never asks for
        // opponents.
        int me = player("Me", 0, "");
        player("Ann", 900, "");
        logIn(me);
        PkActivity pk = openPk();
        idleUntil(() -> shown(pk, R.id.ll_noplayed_game));
        assertTrue(!shown(pk, R.id.ll_no_pk_declaration) && !shown(pk, R.id.pk_page_home));
        assertTrue(server.received(START).isEmpty());
    }

    @Test
    public void aFailedDeclarationRequestOffersAReload() {
        int me = player("Me", 500, "来吧");
        player("Ann", 900, "");
        logIn(me);
        // With the declaration get endpoint unavailable, the first load fails and the reload view
        // appears inside the loading view.
        server.data.unavailable.add("/api/v2/sns/pk/declaration/get.json");
        PkActivity pk = openPk();
        View reload = PkActivity.getLoading(pk).findViewById(R.id.reloadrelative);
        idleUntil(() -> reload.isShown());
        server.data.unavailable.clear();
        // Clicking the loading view retries; with the endpoint back and a declaration present it
        // goes to the PK home.
        PkActivity.getLoading(pk).performClick();
        idleUntil(() -> shown(pk, R.id.pk_page_home));
    }

    @Test
    public void theDeclarationIsCheckedAndTheListOffersSome() {
        int me = player("Me", 500, "");
        player("Ann", 900, "");
        logIn(me);
        PkActivity pk = openPk();
        idleUntil(() -> shown(pk, R.id.ll_no_pk_declaration));
        EditText input = (EditText) pk.findViewById(R.id.et_ok_dec);

        // Whitespace only counts as empty: a toast asks for input and no set request goes out.
        input.setText("   ");
        pk.findViewById(R.id.bt_pk_now).performClick();
        assertEquals(app.getString(R.string.please_input_declaration), toast());
        assertTrue(server.received(SET).isEmpty());

        // The 18-character text brings the pk_declaration_pk toast on input alone, before any
        // click, so length is checked as the text changes.
        input.setText("一二三四五六七八九十一二三四五六七八");
        assertEquals(app.getString(R.string.pk_declaration_pk), toast());

        // The defaults icon swaps the PK-now button for a list of the defalt_dec strings; picking
        // item 1 fills the input and swaps them back.
        pk.findViewById(R.id.iv_defalt_dec).performClick();
        ListView list = (ListView) pk.findViewById(R.id.lv_defalt_dec);
        String[] defaults = app.getResources().getStringArray(R.array.defalt_dec);
        assertTrue(shown(pk, R.id.lv_defalt_dec) && !shown(pk, R.id.bt_pk_now));
        assertEquals(defaults.length, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(defaults[1], input.getText().toString());
        assertTrue(!shown(pk, R.id.lv_defalt_dec) && shown(pk, R.id.bt_pk_now));

        // The server refuses sensitive words (-5); the page stays.
        input.setText("你个傻逼");
        pk.findViewById(R.id.bt_pk_now).performClick();
        // The request carried the text unchanged, yet the stored declaration stays empty and the
        // page stays on the declaration form.
        idleUntil(() -> "你输入的内容含敏感词".equals(toast()));
        assertEquals("你个傻逼", server.received(SET).get(0).param("declaration"));
        assertEquals("", server.data.user(me).declaration);
        assertTrue(shown(pk, R.id.ll_no_pk_declaration) && !shown(pk, R.id.pk_page_home));
    }

    @Test
    public void opponentsThatArriveAfterTheNoOpponentStateShowTheirDeclaration() {
        int me = player("Me", 700, "来吧");
        logIn(me);
        // The accelerometer is registered before PkActivity is built so the activity can listen to
        // it.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        PkActivity pk = openPk();
        // With no other player, fetching opponents fails with the pk_get_opponent_error toast;
        // another second of looper time then runs work delayed after it.
        idleUntil(() -> app.getString(R.string.pk_get_opponent_error).equals(toast()));
        idleFor(1000);

        // Ann is added only after the empty result, and the throttle is cleared so the shake can
        // fetch again.
        player("Ann", 300, "我来了");
        ReflectionHelpers.setStaticField(PkActivity.class, "lastRequestTime", 0L);
        // A reading of (-18, 0, 9.8) counts as a shake: opponents are fetched again and Ann's
        // declaration is toasted.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { -18f, 0f, 9.8f }).build());
        idleUntil(() -> "我来了".equals(toast()));
    }

    @Test
    public void aShakeFetchesOpponentsAgainAndAResultIsSharedWithAScreenshot() {
        int me = player("Me", 700, "来吧");
        player("Ann", 300, "");
        logIn(me);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        PkActivity pk = openPk();
        // A declaration already: straight to the PK home.
        idleUntil(() -> shown(pk, R.id.pk_page_home) && "暂无宣言".equals(toast()));

        // A reading of (16, -16, 16) brings no vibration, while (-18, 0, 9.8) vibrates for 200 ms
        // and sends a second start request.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { 16f, -16f, 16f }).build());
        assertEquals(0, shadowOf((Vibrator) pk.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { -18f, 0f, 9.8f }).build());
        assertEquals(200, shadowOf((Vibrator) pk.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        idleUntil(() -> server.received(START).size() == 2);

        fight(pk);
        assertTrue(shown(pk, R.id.iv_pk_result_win));
        // Mounted external storage with registered space lets the screenshot be written before the
        // share opens a chooser.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 2000, 2000);
        pk.findViewById(R.id.btn_share).performClick();
        idleFor(100);
        assertEquals(app.getString(R.string.screen_shot_success), toast());
        Intent chooser = shadowOf(pk).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped send intent starts with the win share text and carries a stream whose file
        // is not empty.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.pk_win_share_content)));
        File shot = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shot.length() > 0);
    }
}
