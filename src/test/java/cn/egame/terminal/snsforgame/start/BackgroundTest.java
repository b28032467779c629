/*
 * Exercises the SDK work that runs outside the game's own calls: GameService commands for push
 * polling, token change and server switch, plus custom action logging. Commands are delivered by
 * hand. send builds one GameService the first time it is needed and hands it each Intent, and
 * sendLastStarted replays the latest Intent the SDK started the service with. game registers game
 * 1001 on the server and reports the game as the top task. After each test, stopPushAndSdk ends
 * the push, waits until the server stops receiving requests, then unregisters receivers and stops
 * the online-time recorder.
 */
package cn.egame.terminal.snsforgame.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.net.OnlineTimeRecorder;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.server.receiver.EgameSnsReceiverManager;
import cn.egame.terminal.snsforgame.server.service.GameService;
import standin.server.GameData;
import standin.server.Request;

/** B24 (GameService commands and the push), C7, A14/C5: what runs besides the game's calls. */
public class BackgroundTest extends SdkTestCase {

    private EgameSnsApp app;
    /**
     * Null until send first needs it, which tells the teardown whether there is a service to stop.
     */
    private GameService service;

    @After
    public void stopPushAndSdk() throws InterruptedException {
        if (service != null) {
            // Command 1 ends the live service's polling so that no poll reaches the next test;
            // StartTest expects the SDK to start the service with this same command on exit.
            service.onStartCommand(command(1), 0, 99);
        }
        // Runs rounds of ten main-looper idles, 50 ms apart, until a whole round adds no request
        // at the server, so late requests finish here and not in the next test. Starting seen at
        // -1 forces at least one round.
        int seen = -1;
        while (seen != server.received().size()) {
            seen = server.received().size();
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        EgameSnsReceiverManager.unregister();
        OnlineTimeRecorder.getInstance().stop();
    }

    /** Starts the Application with the game on the stand-in, and puts the game on top. */
    private Activity game() {
        app = app();
        server.data.addGame(1001, "Star Jumper");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Reports the game as the top activity of the only running task, for SDK code that asks
        // ActivityManager which app is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(game, Activity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return game;
    }

    private static Intent command(int command) {
        // GameService reads the command number from the "command" extra; the tests here send 1, 2
        // and 5.
        return new Intent().putExtra("command", command);
    }

    /** Runs a command the way the system runs it: the service is created once and handed each Intent. */
    private void send(Intent intent) {
        if (service == null) {
            // Created once and then reused, so state kept between commands, such as a running
            // poll, carries over the way it would in one system-held instance.
            service = Robolectric.buildService(GameService.class).create().get();
        }
        service.onStartCommand(intent, 0, 1);
    }

    /** Runs the command of the Intent the SDK started the service with last. */
    private void sendLastStarted() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The last entry is the most recent startService call.
        send(started.get(started.size() - 1));
    }

    private boolean pushShown(String text) {
        for (Toast toast : shadowOf(app).getShownToasts()) {
            // Only toasts whose layout holds the push message view are checked; for the others the
            // lookup gives null and they are skipped.
            TextView view = (TextView) toast.getView().findViewById(R.id.egame_txt_push_msg);
            if (view != null && text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pushPollingShowsEachMessageAndRestartsFromTheLastTimestamp() {
        game();
        server.data.push(0, 301, "Bob: hello");
        GameService.startPush(app);
        sendLastStarted();
        idleUntil(() -> pushShown("Bob: hello"));
        Request first = server.received("/api/v2/sns/msg/msg_push.json").get(0);
        assertEquals("1001", first.param("gid"));
        // The first poll carries no timestamp; after it, a timestamp is saved per game id.
        assertNull(first.param("timestamp"));
        long stamp = AppPrefs.getPushTimestamp(1001);
        assertTrue(stamp > 0);

        // Restart: a new poll at once, from the saved timestamp, delivers only what is new.
        server.data.push(0, 505, "Ann passed you");
        // Command 2 restarts polling, and a new poll is expected at once with the saved timestamp.
        send(command(2));
        idleUntil(() -> pushShown("Ann passed you"));
        List<Request> polls = server.received("/api/v2/sns/msg/msg_push.json");
        // The latest poll sends the timestamp saved after the first poll, and only the new message
        // comes back, so exactly two toasts were shown.
        assertEquals(String.valueOf(stamp), polls.get(polls.size() - 1).param("timestamp"));
        assertEquals(2, shadowOf(app).getShownToasts().size());

        GameService.stopPush();
        // stopPush starts the service with another Intent; replaying it makes the service stop
        // itself.
        sendLastStarted();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void changeTokenLogsInWithIt() throws Exception {
        Activity game = game();
        EgameSns.onCreate(game);
        idleUntil(() -> server.data.userByToken(UserPrefs.getToken(app)) != null && !AppPrefs.getGameName().isEmpty());

        // A token handed over from outside (another client of the platform's accounts).
        InputStream in = new URL("http://" + server.host() + "/oauth/access_token?grant_type=password&client_id=2002&imsi=460001")
                .openStream();
        // The password grant returns JSON, and the regex replaces the whole text with its first
        // group, leaving only the access_token value.
        String token = new String(in.readAllBytes(), "UTF-8").replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
        GameData.User other = server.data.userByToken(token);
        // The count taken before the change lets the wait below detect a new login.
        int logins = server.received("/api/v2/sns/game/user/login.json").size();
        // Command 5 carries the new token and an expiry one hour ahead, and the token is stored
        // before any request finishes.
        send(command(5).putExtra("token", token).putExtra("token_time", System.currentTimeMillis() + 3600000L));
        assertEquals(token, UserPrefs.getToken(app));
        // The SDK logs in again with the new token, so the other account records exactly one
        // login.
        idleUntil(() -> server.received("/api/v2/sns/game/user/login.json").size() > logins && other.logins.size() == 1);
        // A push poll follows the new login.
        idleUntil(() -> !server.received("/api/v2/sns/msg/msg_push.json").isEmpty());
    }

    @Test
    public void aServerSwitchMovesEveryCallOfAReleaseBuild() {
        // A release build: no host file, so the SDK starts on its built-in server.
        new File(Environment.getExternalStorageDirectory(), "egame_address.cfg").delete();
        // externalPath of SdkTestCase, read by reflection, names a further directory that may hold
        // a copy of the host file.
        String written = ReflectionHelpers.getStaticField(SdkTestCase.class, "externalPath");
        if (written != null) {
            new File(written, "egame_address.cfg").delete();
        }
        Activity game = game();
        // Saved so that the finally block can restore the built-in host, because the switch
        // changes a static URL that later tests share.
        String builtIn = ServerUrls.serverUrl;
        try {
            GameService.changeServer("http://" + server.host());
            // changeServer starts the service with an Intent; replaying that Intent applies the
            // switch.
            sendLastStarted();
            // The push restarts on the new server, and the start-up login (TLS) and game calls go there.
            idleUntil(() -> !server.received("/api/v2/sns/msg/msg_push.json").isEmpty());
            EgameSns.onCreate(game);
            idleUntil(() -> !server.received("/api/v2/sns/game/user/login.json").isEmpty());
            // The start-up login on the new host is still expected over TLS.
            assertTrue(server.received("/oauth/access_token").get(0).tls);
            // Without a host file the build counts as a release build, so debug mode stays off.
            assertFalse(EgameSnsApp.isDebugable());
        } finally {
            ServerUrls.setHost(builtIn);
        }
    }

    @Test
    public void customActionCodesReachTheServerLogWithTheDeviceHeader() {
        app = app();
        // The code is sent as log_action_code, together with is_cp set to 1.
        EgameSns.postCustomActionCode(90001);
        idleUntil(() -> !server.received("/api/v2/sns/log/set.json").isEmpty());
        Request log = server.received("/api/v2/sns/log/set.json").get(0);
        assertEquals("90001", log.param("log_action_code"));
        assertEquals("1", log.param("is_cp"));
        // C5: every log call carries the game and client ids in the req_log header.
        assertEquals("1001", log.headerParam("req_log", "log_gid"));
        assertEquals("2002", log.headerParam("req_log", "log_cid"));
    }
}
