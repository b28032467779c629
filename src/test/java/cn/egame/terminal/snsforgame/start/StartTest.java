/*
 * Tests the lifecycle calls a game Activity makes on EgameSns: onCreate's logins, dialogs, memory
 * clean, city lookup and offline handling, then onPause, onResume and onExit with the online-time
 * record. Two shadows replace system services for the whole class. FreeingActivityManager raises
 * available memory whenever a process is killed, and CityGeocoder answers every lookup with one
 * Beijing address. game stops any leftover online-time clock, registers the game and reports it as
 * the top task; releaseSdk waits out pending requests and unregisters receivers after each test.
 * Most tests poll with idleUntil, because results appear only after requests finish and the main
 * looper runs.
 */
package cn.egame.terminal.snsforgame.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;
import cn.egame.terminal.snsforgame.net.AccountUtil;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.net.DownloadPaths;
import cn.egame.terminal.snsforgame.net.DownloadRequest;
import cn.egame.terminal.snsforgame.net.InstalledApps;
import cn.egame.terminal.snsforgame.net.OnlineTimeRecorder;
import cn.egame.terminal.snsforgame.net.SimpleTaskThread;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.server.receiver.EgameSnsReceiverManager;
import standin.server.GameData;
import standin.server.Request;

/** A2, B3, B4, C6, A3/C2, A4/C1 and the offline start: EgameSns' lifecycle calls from a game Activity. */
@Config(shadows = {StartTest.FreeingActivityManager.class, StartTest.CityGeocoder.class})
public class StartTest extends SdkTestCase {

    // Set by game, which every test calls first.
    private EgameSnsApp app;

    /** Lets the requests a test started finish, so that their results do not reach the next test. */
    @After
    public void releaseSdk() throws InterruptedException {
        // Repeats ten looper idles 50 ms apart until one full round brings no new request.
        // Starting seen at -1 guarantees at least one round.
        int seen = -1;
        while (seen != server.received().size()) {
            seen = server.received().size();
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        // Receivers and the recorder are reached through a static call and a singleton, so they
        // outlive the test unless stopped here.
        EgameSnsReceiverManager.unregister();
        OnlineTimeRecorder.getInstance().stop();
    }

    /** Starts the Application with the game on the stand-in, and puts the game on top. */
    private Activity game() {
        // A clock another test left running would count its time in this game's.
        OnlineTimeRecorder.getInstance().stop();
        app = app();
        // Registers the SDK's own game id, so the name the server returns is the one onCreate
        // loads.
        server.data.addGame(EgameSnsApp.getGameId(), "Star Jumper");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(game, Activity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return game;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the view id in the latest toast that has it (the SDK's toasts differ in layout). */
    private String toastText(int id) {
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Walks from the newest toast back to the oldest. It returns null when no toast has the
        // view, which tests use to check that nothing was shown.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView view = (TextView) shown.get(i).getView().findViewById(id);
            if (view != null) {
                return view.getText().toString();
            }
        }
        return null;
    }

    /** The floating menu's corner window, once the SDK has added it. */
    private static View menu() {
        return ReflectionHelpers.getStaticField(AccountUtil.class, "menu");
    }

    private GameData.User user() {
        // Finds the logged-in account on the server from the stored token; null until the start-up
        // login has stored one.
        return server.data.userByToken(UserPrefs.getToken(app));
    }

    @Test
    public void onCreateLogsInLoadsTheGameStartsPushAndGreetsANewUser() {
        Activity game = game();
        EgameSns.onCreate(game);
        // The greeting dialog and the loaded game name arrive separately, so the wait covers both.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !AppPrefs.getGameName().isEmpty());

        // The anonymous start-up login (over TLS), then the game login with its log code.
        assertTrue(server.received("/oauth/access_token").get(0).tls);
        assertEquals("21009", server.received("/api/v2/sns/game/user/login.json").get(0).param("log_action_code"));
        assertEquals(user().id, EgameSnsApp.getUserId());
        assertTrue(user().online.contains(EgameSnsApp.getGameId()));
        assertEquals("Star Jumper", AppPrefs.getGameName());
        // Start-up also records the installed packages.
        assertFalse(InstalledApps.installedPackages.isEmpty());
        // onCreate's first service start carries command 0.
        assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("command", -1));

        // B3: the first-login dialog; "set account" opens the registration and logs 21001.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.first_login_title), text(dialog, R.id.title));
        dialog.findViewById(R.id.positive).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The log request goes out in the background, so the test waits for it before reading it.
        idleUntil(() -> !server.received("/api/v2/sns/log/set.json").isEmpty());
        assertEquals("21001", server.received("/api/v2/sns/log/set.json").get(0).param("log_action_code"));
    }

    @Test
    public void aReturningPlayerIsWelcomedWithTheBestScoreAndRank() {
        Activity game = game();
        EgameSns.onCreate(game);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The nickname is changed under server.data's monitor, since the server reads these
        // records while the test runs.
        synchronized (server.data) {
            user().nickname = "Ann";
        }
        server.data.submitScore(user().id, EgameSnsApp.getGameId(), "mark", 320);
        // Releasing AccountUtil lets onCreate run its start-up again within the same test.
        AccountUtil.release();

        // B4: the next start uses the stored token and shows the welcome toast instead of the dialog.
        EgameSns.onCreate(game);
        idleUntil(() -> toastText(R.id.egame_txt_score) != null);
        // There is still only one access_token request, because the second start reuses the stored
        // token instead of a new anonymous login.
        assertEquals(1, server.received("/oauth/access_token").size());
        assertEquals("Ann", toastText(R.id.egame_txt_nickname));
        assertTrue(toastText(R.id.egame_txt_score).contains("320"));
        // With the only score on the board, the rank reads 1/1.
        assertTrue(toastText(R.id.egame_txt_rank_name).contains("1/1"));
    }

    /** Killing a background process frees 8 MB, as the memory clean expects of the system. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        /**
         * The test installs this same MemoryInfo on the shadow, so each kill raises the availMem
         * the SDK reads afterwards.
         */
        static final ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            super.killBackgroundProcesses(packageName);
            // 8 × 1024 × 1024 bytes is the amount the clean's toast then reports as "8MB".
            memory.availMem += 8L * 1024 * 1024;
        }
    }

    @Test
    public void onCreateCleansMemoryUnlessTheGameSaysFalse() {
        Activity game = game();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A single background process of another package, the only candidate for killing.
        ActivityManager.RunningAppProcessInfo idle = new ActivityManager.RunningAppProcessInfo("other.game", 7, new String[] {"other.game"});
        idle.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(idle));
        shadowOf(am).setMemoryInfo(FreeingActivityManager.memory);

        // Passing false turns the clean off, so no package is killed and no toast is shown.
        EgameSns.onCreate(game, false);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(am).getBackgroundPackage());
        assertNull(toastText(R.id.toast_text));

        EgameSns.onCreate(game);
        ShadowLooper.idleMainLooper();
        assertEquals("other.game", shadowOf(am).getBackgroundPackage());
        // One kill frees 8 MB, and the toast reports that amount through the clear_cache string.
        assertEquals(app.getString(R.string.clear_cache, "8MB"), toastText(R.id.toast_text));
    }

    /** The geocoder of a phone in Beijing (Robolectric's answers no address). */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets the SDK attempt the lookup.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The same one address comes back whatever the coordinates; the test expects its
            // locality to be saved without the last character.
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void onCreateLocatesTheCityOnceALocationIsKnown() throws InterruptedException {
        Activity game = game();
        EgameSns.onCreate(game);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // No location is known yet, so the first scan leaves the city name empty.
        assertEquals("", AppPrefs.getSelectedCity().getCityName());

        // C6: the next scan, 5 s later, finds the city and saves its name without the last character.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Advancing the main looper's clock by five seconds runs the next scan, which now finds
        // the last known network location.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        idleUntil(() -> "北京".equals(AppPrefs.getSelectedCity().getCityName()));
        // A located name alone is no chosen city: the rank still asks for one.
        assertFalse(AppPrefs.isLocationSelected());
    }

    @Test
    public void offlineStartAsksForTheNetworkSettingsOnceADayElseShowsAToast() {
        Activity game = game();
        // A null active network reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EgameSns.onCreate(game);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.check_network), text(dialog, R.id.title));
        // The check is due before the user answers. Taking the settings button clears it, so the
        // next offline start shows only a toast.
        assertTrue(AppPrefs.isNetworkCheckDue());
        dialog.findViewById(R.id.positive).performClick();
        // The positive button opens the system settings screen.
        assertEquals("android.settings.SETTINGS", shadowOf(game).getNextStartedActivity().getAction());
        assertFalse(AppPrefs.isNetworkCheckDue());

        // Clearing the recorded dialogs means a null latest dialog proves the second start showed
        // none.
        ShadowDialog.reset();
        EgameSns.onCreate(game);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.toast_network_error1), toastText(R.id.toast_text));
    }

    @Test
    public void pauseHidesTheMenuAndExitRecordsTheOnlineTimeWhichTheNextStartSubmits() throws Exception {
        Activity game = game();
        // A4: time in the foreground counts, time after onPause does not (the recorder reads the wall clock).
        long t0 = System.currentTimeMillis();
        EgameSns.onCreate(game);
        long t1 = System.currentTimeMillis();
        EgameSns.createAndShowMenu(game);
        // The test waits for the login, the game name and the menu window before timing begins.
        idleUntil(() -> user() != null && !AppPrefs.getGameName().isEmpty() && menu() != null);
        // Runs the tasks due in the next three seconds of looper time; the recorder reads the wall
        // clock, so this idle adds no online time by itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        GameData.User player = user();
        long t2 = System.currentTimeMillis();
        EgameSns.onPause(game);
        long t3 = System.currentTimeMillis();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, menu().getVisibility());
        // Half a second of real time in the background, which must not be counted.
        Thread.sleep(500);
        long t4 = System.currentTimeMillis();
        EgameSns.onResume(game);
        long t5 = System.currentTimeMillis();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, menu().getVisibility());
        // A further 300 ms in the foreground, which is counted.
        Thread.sleep(300);

        // A3: downloads, downloaded files and notifications go, the time is recorded, the server hears the logout.
        File apk = new File(DownloadPaths.downloadDir, "other.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        // A pending download under key 7 that onExit is expected to drop.
        EgameSnsApp.gameDownloadingArray.put(7, new SimpleTaskThread(new DownloadRequest("http://" + server.host() + "/x.apk", "x", null)));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification from the app that onExit is expected to cancel.
        nm.notify(5, new Notification.Builder(app).setSmallIcon(R.drawable.egame_icon_mayiwu).build());
        long t6 = System.currentTimeMillis();
        EgameSns.onExit(game);
        long t7 = System.currentTimeMillis();
        idleUntil(() -> !player.online.contains(EgameSnsApp.getGameId()) && !apk.exists());
        assertEquals(0, shadowOf(nm).size());
        assertEquals(0, EgameSnsApp.gameDownloadingArray.size());
        long online = AppPrefs.getOnlineTime();
        // The timestamps bracket each call, so the counted time must lie between two bounds. The
        // lower bound adds end of onCreate to start of onPause and end of onResume to start of
        // onExit. The upper bound adds start of onCreate to end of onPause and start of onResume
        // to end of onExit.
        assertTrue(online + " ms", online >= t2 - t1 + t6 - t5 && online <= t3 - t0 + t7 - t4);
        List<Intent> services = shadowOf(app).getAllStartedServices();
        // On exit, the SDK's last service start carries command 1.
        assertEquals(1, services.get(services.size() - 1).getIntExtra("command", -1));

        // C1: the next start submits the recorded time and resets the counter.
        EgameSns.onCreate(game);
        // The counter's reset to 0 shows that the submit has finished.
        idleUntil(() -> AppPrefs.getOnlineTime() == 0L);
        List<Request> submits = server.received("/api/v2/sns/game/user/submit_time.json");
        assertEquals(String.valueOf(online), submits.get(submits.size() - 1).param("online_time"));
        // The server's running total for this game includes the submitted time.
        assertTrue(player.onlineTime.get(EgameSnsApp.getGameId()) >= online);
    }
}
