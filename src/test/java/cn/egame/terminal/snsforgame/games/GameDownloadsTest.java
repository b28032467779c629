/*
 * Drives game downloads end to end inside Robolectric against the server's game records. A host
 * activity starts the SDK and waits for a valid account. The tests then open the SDK's more-games
 * and detail screens and click download buttons. They poll with idleUntil for button text,
 * notifications, toasts, received requests and files in DownloadPaths.downloadDir. Screens opened
 * through open are collected in screens so that exitGame can destroy them before the SDK's onExit
 * is called on the host.
 */
package cn.egame.terminal.snsforgame.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;
import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;
import cn.egame.terminal.snsforgame.net.DownloadPaths;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import standin.server.GameData;
import standin.server.Request;

/** B20: game downloads through the queue to the installer, and their failures. */
public class GameDownloadsTest extends SdkTestCase {

    private EgameSnsApp app;
    private Activity game;
    /**
     * Holds every controller built by open, so that exitGame can destroy each screen a test
     * opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void startGame() {
        app = app();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        EgameSns.onCreate(game);
        // EgameSns.onCreate logs in without blocking; polling until the stored account is valid
        // means no test starts before login has finished.
        idleUntil(() -> UserPrefs.getAccount(app).isValid());
        // Game 1001's developer list shows the other two games, 2002 and 2003, as rows 0 and 1 in
        // that order, which is what the download test relies on.
        game(1001, "Own");
        game(2002, "Second");
        game(2003, "Third");
    }

    @After
    public void exitGame() {
        // Each opened screen is destroyed before the host is told to exit, so no screen outlives
        // the test.
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
        EgameSns.onExit(game);
    }

    private GameData.Game game(int gid, String name) {
        synchronized (server.data) {
            GameData.Game g = server.data.addGame(gid, name);
            g.iconUrl = "http://" + server.host() + "/files/icon/" + gid + ".png";
            g.downloadUrl = "http://" + server.host() + "/files/apk/" + gid + ".apk";
            // The package name names the saved file, for example com.example.g2002.apk, and
            // appears in that APK's game.txt entry; both are checked after download.
            g.packageName = "com.example.g" + gid;
            g.provider = "Dev Studio";
            g.label = "puzzle";
            g.sizeKb = 1;
            return g;
        }
    }

    private <T extends Activity> T open(Class<T> screen, int gid) {
        // The screens read the game id from the gid extra; setup takes the activity through
        // create, start and resume, so its views exist on return.
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent().putExtra("gid", gid)).setup();
        screens.add(c);
        return c.get();
    }

    private static Button rowButton(ListView list, int row) {
        // The row index is a child position of the ListView, so it only reaches rows that are
        // currently laid out; devdownbtn is the download button in each row.
        return (Button) list.getChildAt(row).findViewById(R.id.devdownbtn);
    }

    private static String toastText() {
        // Throws a NullPointerException if no toast has been shown yet, so callers wait for a
        // toast first.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void downloadsQueueToTheFilesAndTheInstaller() throws Exception {
        DevMoreGameActivity more = open(DevMoreGameActivity.class, 1001);
        ListView list = (ListView) more.findViewById(R.id.devlist);
        idleUntil(() -> list.getChildCount() == 2);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String downloading = app.getString(R.string.downloading);
        synchronized (server.data) { // the stand-in holds back the first APK while the queue is looked at
            // Both clicks happen while the lock is held, so the second game is queued behind the
            // first before any APK arrives.
            rowButton(list, 0).performClick();
            rowButton(list, 1).performClick();
            // There is only one notification although both rows say downloading, because the APKs
            // are fetched one at a time.
            idleUntil(() -> shadowOf(notifications).size() == 1);
            assertEquals(downloading, rowButton(list, 0).getText().toString());
            assertEquals(downloading, rowButton(list, 1).getText().toString());
            // The notification id is the game id; 2002 is the download in progress.
            View note = shadowOf(notifications).getNotification(2002).contentView.apply(app, null);
            assertEquals("Second", ((TextView) note.findViewById(R.id.notification_gamename)).getText().toString());
        }
        String install = app.getString(R.string.install);
        // Once the lock is released both downloads finish, and each row switches to install.
        idleUntil(() -> install.equals(rowButton(list, 0).getText().toString())
                && install.equals(rowButton(list, 1).getText().toString()));
        assertEquals(0, shadowOf(notifications).size());

        // One at a time, in order; each file opened in the installer.
        List<Request> fetched = server.received("/files/apk/");
        // The fetch order matches the row order: 2002 first, then 2003.
        assertEquals("/files/apk/2002.apk", fetched.get(0).path);
        assertEquals("/files/apk/2003.apk", fetched.get(1).path);
        Set<Uri> opened = new HashSet<Uri>();
        // Drains every activity the application started; each must be an ACTION_VIEW with the APK
        // MIME type, and its data URI is collected.
        for (Intent installer; (installer = shadowOf(app).getNextStartedActivity()) != null; opened.add(installer.getData())) {
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
        }
        Set<Uri> files = new HashSet<Uri>();
        for (int gid : new int[] {2002, 2003}) {
            File apk = new File(DownloadPaths.downloadDir, "com.example.g" + gid + ".apk");
            // The game.txt entry carries the package, which proves that each file was saved under
            // the right name.
            try (ZipFile zip = new ZipFile(apk)) {
                assertTrue(new String(zip.getInputStream(zip.getEntry("game.txt")).readAllBytes(), "UTF-8")
                        .contains("package=com.example.g" + gid));
            }
            files.add(Uri.fromFile(apk));
        }
        // The URIs are compared as sets, so the order in which the installers were started does
        // not matter.
        assertEquals(files, opened);
        boolean started = false;
        // Scans every log request for one with this action code and ext1 whose ext2 is game 2002;
        // one match is enough.
        for (Request r : server.received("/api/v2/sns/log/set.json")) {
            started |= "21008".equals(r.param("log_action_code")) && "20006".equals(r.param("ext1"))
                    && "2002".equals(r.param("ext2"));
        }
        assertTrue(started);
        rowButton(list, 1).performClick(); // "install" opens the installer again
        // The click starts the installer through the screen, so the intent is read from the
        // activity's shadow and not the application's.
        assertEquals(Uri.fromFile(new File(DownloadPaths.downloadDir, "com.example.g2003.apk")),
                shadowOf(more).getNextStartedActivity().getData());

        // The package installed: the row says so.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.g2002"));
        // The broadcast carries a package: URI for the package just registered with the shadow
        // package manager; the row then reads installed and its button is disabled.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.g2002")));
        String installed = app.getString(R.string.installed);
        idleUntil(() -> installed.equals(rowButton(list, 0).getText().toString()));
        assertFalse(rowButton(list, 0).isEnabled());
    }

    private static PackageInfo packageInfo(String name) {
        // Sets the package name on both the PackageInfo and its ApplicationInfo, so the installed
        // package is consistent wherever it is read.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    @Test
    public void emptyUrlFailureAndCancelEndTheDownload() throws Exception {
        // No download URL: refused with a toast, nothing queued.
        game(2004, "Fourth").downloadUrl = "";
        GameInfoDetailActivity fourth = open(GameInfoDetailActivity.class, 2004);
        // An enabled button means the detail has loaded, so the click below tests the empty URL
        // and not the loading state.
        idleUntil(() -> ((Button) fourth.findViewById(R.id.downloadbtn)).isEnabled());
        fourth.findViewById(R.id.downloadbtn).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.error_url), toastText());
        // gameDownloadingArray is the SDK's static download list; an empty list means the refused
        // click added nothing.
        assertEquals(0, EgameSnsApp.gameDownloadingArray.size());

        // A URL the stand-in does not serve: the failure toast, the button back to download, no file.
        game(2005, "Fifth").downloadUrl = "http://" + server.host() + "/files/apk/9999.apk";
        GameInfoDetailActivity fifth = open(GameInfoDetailActivity.class, 2005);
        Button button = (Button) fifth.findViewById(R.id.downloadbtn);
        idleUntil(() -> button.isEnabled());
        button.performClick();
        // The expected text is the game_download_fail format filled with the game's name.
        String failed = app.getString(R.string.game_download_fail, "Fifth");
        idleUntil(() -> ShadowToast.getLatestToast() != null && failed.equals(toastText()));
        assertEquals(app.getString(R.string.download), button.getText().toString());
        // After the failure, no file is left under the package name.
        assertFalse(new File(DownloadPaths.downloadDir, "com.example.g2005.apk").exists());

        // Cancelled from the notification while the APK is on its way.
        DevMoreGameActivity more = open(DevMoreGameActivity.class, 1001);
        ListView list = (ListView) more.findViewById(R.id.devlist);
        // With 2004 and 2005 added the list has four rows; row 0 is still 2002.
        idleUntil(() -> list.getChildCount() == 4);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        synchronized (server.data) {
            rowButton(list, 0).performClick();
            idleUntil(() -> shadowOf(notifications).size() == 1);
            // FLAG_NO_CREATE returns the broadcast the SDK registered for request code 2002 with
            // action canceldownload, or null if there is none, in which case send throws; sending
            // it acts like the notification's cancel.
            PendingIntent.getBroadcast(app, 2002, new Intent("canceldownload"), PendingIntent.FLAG_NO_CREATE).send();
            idleUntil(() -> shadowOf(notifications).size() == 0);
        }
        String download = app.getString(R.string.download_now);
        // The single request for 2002.apk shows the download had begun; after the cancel the row
        // offers download_now again, no file is kept and no installer is started.
        idleUntil(() -> server.received("/files/apk/2002.apk").size() == 1
                && download.equals(rowButton(list, 0).getText().toString()));
        assertFalse(new File(DownloadPaths.downloadDir, "com.example.g2002.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
