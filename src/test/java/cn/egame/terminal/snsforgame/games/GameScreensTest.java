/*
 * Exercises the SDK's game screens in Robolectric against the server's game records. It covers the
 * detail screen with its introduction, share action and screenshot strip, the paged list of a
 * developer's games, and the user's score card. Before each test two games are added and the
 * network is checked. Each test opens screens through open and polls with idleUntil for loaded
 * views or received requests. It then asserts on views, started intents, toasts and server state.
 * Tests that need a logged-in user start the SDK on a host activity themselves and wait for a
 * valid account.
 */
package cn.egame.terminal.snsforgame.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;
import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;
import cn.egame.terminal.snsforgame.internal.activity.ImageViewerActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;
import cn.egame.terminal.snsforgame.internal.widgets.ScreenShotAlbum;
import cn.egame.terminal.snsforgame.net.InstalledApps;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import standin.server.GameData;
import standin.server.Request;

/** B18-B23: the game card, game detail, downloads, sharing, screenshots and more games. */
public class GameScreensTest extends SdkTestCase {

    /**
     * Five lines, more than the two shown while collapsed, so the introduction widget shows its
     * more marker and expands to five lines when tapped.
     */
    private static final String LONG_INTRO = "A game of many lines.\nLine two.\nLine three.\nLine four.\nLine five.";

    private EgameSnsApp app;
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void addGames() {
        app = app();
        NetworkUtil.checkNetwork();
        // Only 2002 gets the long introduction; 2003 keeps its short one.
        game(2002, "Second", "com.example.second").introduction = LONG_INTRO;
        game(2003, "Third", "com.example.third");
    }

    @After
    public void closeScreens() {
        // Their download handlers stay registered in the SDK's statics until destroyed.
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume; the controller is kept so
        // closeScreens can destroy it.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    private GameData.Game game(int gid, String name, String pkg) {
        // Icons, APKs and screenshots all point at the server's own /files/ paths, so every image
        // and download is served by it.
        String files = "http://" + server.host() + "/files/";
        synchronized (server.data) {
            GameData.Game g = server.data.addGame(gid, name);
            g.iconUrl = files + "icon/" + gid + ".png";
            g.downloadUrl = files + "apk/" + gid + ".apk";
            g.packageName = pkg;
            g.provider = "Dev Studio";
            g.label = "puzzle";
            g.sizeKb = 2048;
            g.introduction = name + " intro";
            // Every game gets the same two screenshot URLs, both the 2003 icon with a different
            // shot query, so the viewer always has two pages.
            g.shots.addAll(Arrays.asList(files + "icon/2003.png?shot=1", files + "icon/2003.png?shot=2"));
            return g;
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        // Throws a NullPointerException if no toast has been shown, so callers wait for one first.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private GameInfoDetailActivity openDetail(int gid, String name) {
        // The detail is fetched after setup, so the name is polled before any test reads the
        // screen.
        GameInfoDetailActivity detail = open(GameInfoDetailActivity.class, new Intent().putExtra("gid", gid));
        idleUntil(() -> text(detail, R.id.gamename).equals(name));
        return detail;
    }

    @Test
    public void detailShowsTheGameAndTheButtonByState() {
        GameInfoDetailActivity detail = openDetail(2002, "Second");
        // The first detail request carries the page code as a log parameter.
        assertEquals("20011", server.received("/api/v2/sns/game/detailinfo.json").get(0).param("log_page_code"));
        assertEquals("puzzle", text(detail, R.id.gamestytleinfo));
        Button download = (Button) detail.findViewById(R.id.downloadbtn);
        assertEquals(app.getString(R.string.download), download.getText().toString());
        assertTrue(download.isEnabled());

        // The introduction shows two lines until tapped.
        GameIntroduceTextview intro = (GameIntroduceTextview) detail.findViewById(R.id.introduceWidget);
        TextView introText = (TextView) intro.findViewById(R.id.introduce);
        // The collapsed introduction is limited to two lines; tapping the widget lifts the limit
        // to the five lines of LONG_INTRO.
        assertEquals(2, introText.getMaxLines());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.more).getVisibility());
        intro.performClick();
        idleUntil(() -> introText.getMaxLines() == 5);

        detail.findViewById(R.id.devmoregame).performClick();
        // The developer link starts the more-games screen with the game's provider as an extra.
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(DevMoreGameActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Dev Studio", more.getStringExtra("provider"));

        // Installed packages show "installed", disabled.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.third"));
        // The refresh runs after the shadow install, so the SDK sees the new package when the 2003
        // detail opens.
        InstalledApps.refresh();
        Button installed = (Button) openDetail(2003, "Third").findViewById(R.id.downloadbtn);
        assertEquals(app.getString(R.string.installed), installed.getText().toString());
        assertFalse(installed.isEnabled());
    }

    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    @Test
    public void shareSendsTheIconWithNameAndUrl() throws IOException {
        GameInfoDetailActivity detail = openDetail(2002, "Second");
        detail.findViewById(R.id.sharebtn).performClick();
        // peek waits without consuming, so getNextStartedActivity below still returns the chooser.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The share is wrapped in a chooser; the actual ACTION_SEND intent is the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_game_info, "Second", "http://" + server.host() + "/files/apk/2002.apk"),
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The stand-in's PNG icon, saved where the stream points.
        byte[] pic = Files.readAllBytes(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath());
        // A PNG file begins with one signature byte followed by the ASCII letters PNG, so bytes 1
        // to 3 show that the served icon was saved intact.
        assertEquals("PNG", new String(pic, 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void screenshotsOpenInThePagerAtTheTappedOne() {
        GameInfoDetailActivity detail = openDetail(2002, "Second");
        ScreenShotAlbum album = (ScreenShotAlbum) detail.findViewById(R.id.gallery1);
        ViewGroup strip = (ViewGroup) album.getChildAt(0);
        // The album's first child holds the thumbnails; waiting for a click listener on the second
        // one ensures the tap below reaches a wired thumbnail.
        idleUntil(() -> strip.getChildCount() == 2 && strip.getChildAt(1).hasOnClickListeners());
        strip.getChildAt(1).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        // The tapped index, 1, is passed to the viewer as position.
        assertEquals(1, open.getIntExtra("position", -1));

        // The viewer is built from the same intent, so it opens on page 1 of the two shots;
        // tapping a page finishes it.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ((View) pager.getChildAt(0)).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void moreGamesRetriesPagesAndOpensTheDetail() {
        // Ten more games, 3001 to 3010, so the developer list spans two pages.
        for (int gid = 3001; gid <= 3010; gid++) {
            game(gid, "Game " + gid, "com.example.g" + gid);
        }
        // The game is not on the stand-in yet: the first page fails and offers a retry.
        DevMoreGameActivity more = open(DevMoreGameActivity.class,
                new Intent().putExtra("gid", 1001).putExtra("provider", "Dev Studio"));
        idleUntil(() -> more.findViewById(R.id.reloadrelative).getVisibility() == View.VISIBLE);
        assertEquals("Dev Studio", text(more, R.id.tv_title));
        game(1001, "Own", "com.example.own");
        // Once game 1001 exists, tapping the loading view retries the first page, which now
        // succeeds.
        DevMoreGameActivity.getLoadingView(more).performClick();

        // Ten to a page, the footer loads the rest: 2002, 2003 and 3001-3010.
        ListView list = (ListView) more.findViewById(R.id.devlist);
        // The ListView's adapter counts the footer too: ten games plus the footer gives 11; after
        // the second page there are 12 games and no footer.
        idleUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals(View.GONE, DevMoreGameActivity.getLoadingView(more).getVisibility());
        // getView builds row 0 directly, so the test does not depend on the list having been laid
        // out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Second", text(first, R.id.devgamename));
        first.performClick();
        Intent detail = shadowOf(more).getNextStartedActivity();
        assertEquals(GameInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2002, detail.getIntExtra("gid", -1));

        DevMoreGameActivity.getFooterView(more).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 12 && list.getFooterViewsCount() == 0);
        List<Request> pages = server.received("/api/v2/sns/user/dev/game.json");
        // Three page requests are made: the failed page 0, its retry as page 0, then page 1 from
        // the footer.
        assertEquals(Arrays.asList("0", "0", "1"), Arrays.asList(pages.get(0).param("page"), pages.get(1).param("page"),
                pages.get(2).param("page")));
        // The footer's request for the next page still sends the game id 1001.
        assertEquals("1001", pages.get(2).param("gid"));
    }

    @Test
    public void gameCardShowsScoresMedalsAndChangesTheDeclaration() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EgameSns.onCreate(host);
        // The card is for the logged-in user, so the test waits for login before it reads the user
        // id.
        idleUntil(() -> UserPrefs.getAccount(app).isValid());
        int me = EgameSnsApp.getUserId();
        game(1001, "Own", "com.example.own");
        // The score for 1001 is submitted before the card opens, so the card can show a rank and a
        // score card.
        server.data.submitScore(me, 1001, "mark", 700);
        synchronized (server.data) {
            server.data.user(me).nickname = "Mia";
            server.data.user(me).win = 3;
            // These three fields are edited under the lock on server.data, so they change
            // together.
            server.data.user(me).fail = 1;
        }

        UserGameInfoActivity card;
        // The toasts are reset so the wait below only sees the toast raised by this share.
        ShadowToast.reset();
        synchronized (server.data) { // shared before the score card is in: refused with a toast
            // The card opens and shares while the lock is held, so the share click comes before
            // the card's data can load.
            card = open(UserGameInfoActivity.class, new Intent().putExtra("gid", 1001).putExtra("game_name", "Own"));
            card.findViewById(R.id.btn_share).performClick();
            idleUntil(() -> ShadowToast.getLatestToast() != null);
        }
        assertEquals("获取游戏成绩失败", toastText());
        // After the lock is released, the card fills in the name, the rank and two rows of medals
        // in the table.
        idleUntil(() -> text(card, R.id.tv_user_name).equals("Mia") && text(card, R.id.tv_user_rank).equals("第1名")
                && ((TableLayout) card.findViewById(R.id.rl_other_metal)).getChildCount() == 2);
        // Win 3 and fail 1 appear together in tv_top_score.
        assertEquals("3胜  1败", text(card, R.id.tv_top_score));
        // getLoading exposes the loading view; it is gone once the card has loaded.
        assertEquals(View.GONE, UserGameInfoActivity.getLoading(card).getVisibility());

        // A medal tells what it is for; PK expert: 4 PKs.
        View pkExpert = ((TableRow) ((TableLayout) card.findViewById(R.id.rl_other_metal)).getChildAt(0)).getChildAt(0);
        assertEquals("x4", text(pkExpert, R.id.tv_acquire_times));
        pkExpert.performClick();
        // toastText reads the newest toast, so polling catches the medal's toast once it replaces
        // the earlier failure toast.
        idleUntil(() -> toastText().startsWith("PK达人"));

        // The own declaration, picked from the default list and saved.
        String picked = app.getResources().getStringArray(R.array.defalt_dec)[1];
        card.findViewById(R.id.tv_user_decralation).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView items = (ListView) picker.findViewById(R.id.dilog_listview);
        shadowOf(items).performItemClick(1);
        // Picking an item does not save it; the positive button commits the choice.
        picker.findViewById(R.id.positive).performClick();
        idleUntil(() -> text(card, R.id.tv_user_decralation).equals(picked));
        // The declaration is checked on the server, so it was sent and not only shown on screen.
        assertEquals(picked, server.data.user(me).declaration);

        // With the score card in: a screenshot of the card shared with the rank text and the download URL.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The card's screenshot goes to external storage, so the storage is mounted and StatFs
        // stats are registered for its directory, giving any space query nonzero counts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2048, 2048, 2048);
        card.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.my_score_card_rank_dec_1) + "http://" + server.host() + "/files/apk/1001.apk",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The share intent's stream points at the captured screenshot, which must be non-empty.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void twoCardsSharedOneAfterTheOtherCaptureTwice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EgameSns.onCreate(host);
        idleUntil(() -> UserPrefs.getAccount(app).isValid());
        game(1001, "Own", "com.example.own").shots.clear(); // a game without screenshots has a card too
        server.data.submitScore(EgameSnsApp.getUserId(), 1001, "mark", 700);
        // Scores for both games give each card a score card to share.
        server.data.submitScore(EgameSnsApp.getUserId(), 2002, "mark", 300);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2048, 2048, 2048);
        for (int gid : new int[] { 1001, 2002 }) {
            UserGameInfoActivity card = open(UserGameInfoActivity.class, new Intent().putExtra("gid", gid));
            idleUntil(() -> UserGameInfoActivity.getLoading(card).getVisibility() == View.GONE
                    && UserGameInfoActivity.getScoreCard(card) != null); // the card is a request of its own
            card.findViewById(R.id.btn_share).performClick();
            // Each share intent is read from that card's own activity shadow.
            Intent share = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            File shot = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            assertTrue(shot.delete()); // the second card's share finds a new capture only
        }
    }
}
