/*
 * Drives the SDK's score calls against a test server, with every test first logging a player in
 * through EgameSns.onCreate. Two other accounts already hold scores of 900 and 100 on game 1001's
 * "mark" board. Each listener appends its outcome to the shared results list, so a test waits for
 * the list to grow by one per call and reads the outcomes by position. Calls are spaced 510 ms
 * apart because back-to-back calls are refused, as badScoresAndQuickRepeatsAreRefused checks.
 */
package cn.egame.terminal.snsforgame.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.sdk.listener.impl.MyRankInfoReqListener;
import cn.egame.terminal.snsforgame.sdk.listener.impl.PlayersRankReqListener;
import cn.egame.terminal.snsforgame.sdk.listener.impl.SubmitScoreReqListener;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;
import static org.robolectric.Shadows.shadowOf;

/** A10-A12 and C3: the score calls a game makes after EgameSns.onCreate, ranked by the stand-in. */
public class ScoresTest extends SdkTestCase {

    /**
     * Outcomes of all listeners in call order: a JSON string or "failed: " text for submits, a
     * list or reason for ranks, and a RankItem or String for the own rank. The idle conditions
     * count its entries.
     */
    private final List<Object> results = new ArrayList<Object>();
    private EgameSnsApp app;

    @Before
    public void startGame() throws InterruptedException {
        app = app();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        EgameSns.onCreate(game);
        // Score calls need the logged-in user id, so the test waits until the start-up login has
        // stored a valid account.
        idleUntil(() -> UserPrefs.getAccount(app).isValid());
        // Two other players of this game.
        server.data.submitScore(server.data.addAccount("13800000001", "secret1", "Ann"), 1001, "mark", 900);
        server.data.submitScore(server.data.addAccount("13800000002", "secret2", "Bob"), 1001, "mark", 100);
        // Puts just over half a second between start-up and the test's first score call, the same
        // spacing the tests keep between their own calls.
        Thread.sleep(510);
    }

    private SubmitScoreReqListener scoreListener() {
        return new SubmitScoreReqListener() {
            @Override
            public void onSuccess(String jsonData) {
                results.add(jsonData);
            }

            @Override
            public void onFailed(String reason) {
                // The prefix keeps a failure apart from a JSON success body in the results list.
                results.add("failed: " + reason);
            }
        };
    }

    private PlayersRankReqListener rankListener() {
        return new PlayersRankReqListener() {
            @Override
            public void onSuccess(ArrayList list) {
                results.add(list);
            }

            @Override
            public void onFailed(String reason) {
                // Unlike the score listener, the reason is stored without a prefix;
                // aFailedFetchGivesOnFailed matches on how it starts.
                results.add(reason);
            }
        };
    }

    /** Adds the RankItem, or the reason as a String. */
    private MyRankInfoReqListener myRankListener() {
        return new MyRankInfoReqListener() {
            @Override
            public void onSuccess(RankItem item) {
                results.add(item);
            }

            @Override
            public void onFailed(String reason) {
                // String.valueOf turns a null reason into the text "null", so a failure is always
                // recorded as a String.
                results.add(String.valueOf(reason));
            }
        };
    }

    @Test
    public void submittedScoresMakeTheRankAndTheOwnRank() throws InterruptedException {
        EgameSns.submitScore(500, scoreListener());
        idleUntil(() -> results.size() == 1);
        // A code of 0 in the reply's JSON marks the score as accepted; on failure the assertion
        // message shows the whole reply.
        assertTrue((String) results.get(0), ((String) results.get(0)).contains("\"code\":0"));
        int uid = EgameSnsApp.getUserId();
        assertEquals(Integer.valueOf(500), server.data.bestScore(uid, 1001, "mark"));

        Thread.sleep(510);
        EgameSns.fetchRank(0, rankListener());
        idleUntil(() -> results.size() == 2);
        List<?> rank = (List<?>) results.get(1);
        // With scores 900, 500 and 100 the board holds three entries from high to low: Ann first
        // and this player second.
        assertEquals(3, rank.size());
        assertEquals("Ann", ((RankItem) rank.get(0)).getNickname());
        assertEquals(500, ((RankItem) rank.get(1)).getScore());

        Thread.sleep(510);
        EgameSns.fetchMyRankInfo(myRankListener());
        idleUntil(() -> results.size() == 3);
        RankItem mine = (RankItem) results.get(2);
        assertEquals(500, mine.getScore());
        // 500 sits between Ann's 900 and Bob's 100, so the own rank is 2.
        assertEquals(2, mine.getRank());
    }

    @Test
    public void aTaggedScoreGoesToItsBoard() {
        EgameSns.submitScore(42, "level2", scoreListener());
        idleUntil(() -> results.size() == 1);
        // The tag travels as the score_key parameter, and the score is stored under that key
        // rather than under "mark".
        assertEquals("level2", server.received("/api/v2/sns/game/score.json").get(0).param("score_key"));
        assertEquals(Integer.valueOf(42), server.data.bestScore(EgameSnsApp.getUserId(), 1001, "level2"));
    }

    @Test
    public void badScoresAndQuickRepeatsAreRefused() throws InterruptedException {
        // A score of 0 is expected to send no request.
        EgameSns.submitScore(0, scoreListener());
        Thread.sleep(510);
        // A null tag is expected to send nothing either, even with a valid score of 5.
        EgameSns.submitScore(5, null, scoreListener());
        Thread.sleep(510);
        EgameSns.submitScore(7, scoreListener());
        // Sent straight after 7 with no pause, so it counts as a quick repeat and is dropped.
        EgameSns.submitScore(8, scoreListener());
        idleUntil(() -> results.size() == 1);
        // Exactly one request arrived, and it carried the 7.
        assertEquals(1, server.received("/api/v2/sns/game/score.json").size());
        assertEquals("7", server.received("/api/v2/sns/game/score.json").get(0).param("score"));
    }

    @Test
    public void aScoreMadeOfflineIsSentWhenTheNetworkComesBack() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as disconnected, so the submit is held back rather than sent.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        EgameSns.submitScore(300, scoreListener());
        assertTrue(server.received("/api/v2/sns/game/score.json").isEmpty());
        assertNull(server.data.bestScore(EgameSnsApp.getUserId(), 1001, "mark"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The held score goes out once the SDK gets this connectivity broadcast with the network
        // now connected.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> results.size() == 1);
        assertEquals(Integer.valueOf(300), server.data.bestScore(EgameSnsApp.getUserId(), 1001, "mark"));
    }

    @Test
    public void aFailedFetchGivesOnFailed() throws InterruptedException {
        // Both fetch endpoints are marked unavailable, so each fetch fails at the server.
        server.data.unavailable.add("/api/v2/sns/game/rank.json");
        server.data.unavailable.add("/api/v2/sns/game/user/markinfo.json");
        EgameSns.fetchRank(0, rankListener());
        idleUntil(() -> results.size() == 1);
        // A failed rank fetch reports a reason that starts with this fixed text, followed by the
        // code.
        assertTrue(String.valueOf(results.get(0)), String.valueOf(results.get(0)).startsWith("Fetch data failed. code: "));

        Thread.sleep(510);
        EgameSns.fetchMyRankInfo(myRankListener());
        idleUntil(() -> results.size() == 2);
        // The own-rank failure only has to arrive as a String; its text is not checked.
        assertTrue(results.get(1) instanceof String);
    }
}
