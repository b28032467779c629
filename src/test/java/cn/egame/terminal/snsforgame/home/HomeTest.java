/*
 * Exercises the SDK's home screens under Robolectric against an in-process server whose data each
 * test seeds: opening the home from a game, the player's own home with its paged list of played
 * games and avatar upload, an anonymous player's buttons, and another player's home with friend
 * requests and deletion. Each test seeds server.data, logs in, and builds a UserHomeActivity,
 * either through openHome or directly with a uid extra. It then clicks views and uses idleUntil to
 * wait for background requests to reach the UI. Network state and toast bookkeeping live in
 * statics, so setOnline and forgetToast reset them. toast, awaitToast, picture, INFO and UPLOAD
 * are also used by ProfileTest.
 */
package cn.egame.terminal.snsforgame.home;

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
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.FriendListActivity;
import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;
import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;
import cn.egame.terminal.snsforgame.net.AuthException;
import cn.egame.terminal.snsforgame.net.LoginListener;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.OAuthClient;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.UserGameAdapter;
import standin.server.FriendEndpoints;

/** A8 openHomeUI, B9 the player's own home and B11 another player's home, against the stand-in. */
public class HomeTest extends SdkTestCase {
    /**
     * These paths are package-visible so ProfileTest can import INFO and UPLOAD. The tests use
     * them with server.received to count and inspect requests, and with server.data.unavailable to
     * make that endpoint fail.
     */
    static final String PLAYED = "/api/v2/sns/user/play/game.json";
    static final String INFO = "/api/v2/sns/user/info.json";
    static final String UPLOAD = "/api/v2/sns/user/image/upload.json";
    /**
     * SET and DELETE are the friendship endpoints. Adding one to server.data.unavailable makes the
     * next friend request or delete fail.
     */
    private static final String SET = "/api/v2/sns/user/friendship/set.json";
    private static final String DELETE = "/api/v2/sns/user/friendship/delete.json";

    private EgameSnsApp app;
    private Activity game;

    @Before
    public void startGame() {
        app = app();
        // A plain Activity plays the game that calls the SDK. Its shadow records the intents the
        // SDK starts from it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // setOnline also reruns NetworkUtil's check, so the SDK's cached state matches the
        // shadowed connectivity from the start.
        setOnline(app, true);
    }

    /** NetworkUtil keeps the last network check in a static: it outlives a test. */
    @After
    public void backOnline() {
        // ownHomePagesThePlayedGamesAndOpensThem ends offline. Without this, the next test's
        // openHomeUI would still see the network as down.
        setOnline(app, true);
    }

    /** Opens the home the way a game does (the throttle is reset first) and builds the screen it started. */
    private UserHomeActivity openHome() {
        // With lastCallTime at 0, any throttle window counted from an earlier call has already
        // passed, so a call made in another test cannot suppress this one.
        ReflectionHelpers.setStaticField(EgameSns.class, "lastCallTime", 0L);
        EgameSns.openHomeUI(game);
        // The intent openHomeUI started is taken from the game's shadow and used to build the real
        // activity, so its extras (such as firstone) reach onCreate.
        return Robolectric.buildActivity(UserHomeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** The player has logged in to the game gid at time `when` (the stand-in lists the games so played). */
    private void played(int uid, int gid, long when) {
        // Both maps are written under server.data's lock, so a reader holding that lock sees
        // logins and lastLogin change together.
        synchronized (server.data) {
            server.data.user(uid).logins.put(gid, 1);
            // `when` becomes the game's last-login time. ownHomePagesThePlayedGamesAndOpensThem
            // passes gid itself, so game 2012 is the latest and is listed first.
            server.data.user(uid).lastLogin.put(gid, when);
        }
    }

    private static void setOnline(Context app, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both states use TYPE_WIFI; only the detailed state and the connected state differ.
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.DISCONNECTED));
        // NetworkUtil caches the result of its last check, so it must check again after the shadow
        // changes or the SDK keeps the old answer.
        NetworkUtil.checkNetwork();
    }

    /** The text of the latest SDK toast, then forgotten. */
    static String toast() {
        // Idling the main looper first runs any posted work, so a toast shown through a post is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        // The SDK's toasts carry their text in a custom view, so the text is read from that view's
        // toast_text child.
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText()
                .toString();
        // After forgetting, the next call returns null until a new toast appears. awaitToast
        // depends on this to wait for a fresh one.
        forgetToast();
        return text;
    }

    /**
     * Polls toast() until a toast appears, for messages that follow a background request. The
     * one-element array carries the text out of the lambda.
     */
    static String awaitToast() {
        String[] text = new String[1];
        idleUntil(() -> (text[0] = toast()) != null);
        return text[0];
    }

    private static void forgetToast() {
        ShadowToast.reset();
        // ToastUtil's own lastResId and lastText statics are cleared along with the shadow's toast
        // list, so nothing from this toast carries into the next one.
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastResId", -1);
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastText", null);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A small PNG in external storage, as a camera or the gallery leaves it. */
    static File picture(String name) throws IOException {
        // The name is relative to external storage. For "DCIM/me.png", mkdirs creates the DCIM
        // folder first.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        // A new BufferedImage is all zero, so this writes an 8x8 black PNG with javax.imageio on
        // the test JVM.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void openHomeUIIsThrottledAndNeedsTheNetwork() {
        logIn(server.data.addAccount("13700000001", "secret1", "Ann"));

        // While offline, openHomeUI shows toast_network_error1 and starts nothing.
        setOnline(app, false);
        EgameSns.openHomeUI(game);
        assertEquals(app.getString(R.string.toast_network_error1), toast());
        assertNull(shadowOf(game).getNextStartedActivity());

        setOnline(app, true);
        // After the reset, the first of the two calls starts the home. The second falls inside the
        // throttle, which is why the check on the last line finds no second intent.
        ReflectionHelpers.setStaticField(EgameSns.class, "lastCallTime", 0L);
        EgameSns.openHomeUI(game);
        EgameSns.openHomeUI(game);
        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        // The home is started with firstone set to true and with FLAG_ACTIVITY_SINGLE_TOP, and no
        // dialog appears on the way.
        assertTrue(home.getBooleanExtra("firstone", false));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void ownHomePagesThePlayedGamesAndOpensThem() {
        int me = server.data.addAccount("13700000001", "secret1", "Ann");
        int bob = server.data.addAccount("13700000002", "secret2", "Bob");
        // Twelve games, 2001 to 2012, are each played at time gid. That makes 2012 the most
        // recent, and one more than a first page of 10 holds.
        for (int gid = 2001; gid <= 2012; gid++) {
            server.data.addGame(gid, "Game " + gid);
            played(me, gid, gid);
        }
        // Only game 2012 has a score (350). Game 2011 in row 1 therefore shows the no-score text.
        server.data.submitScore(me, 2012, "mark", 350);
        // A message from bob to me is what makes the new-message flag visible on the home.
        FriendEndpoints.message(server.data, bob, me, 303, "hi");
        logIn(me);

        UserHomeActivity home = openHome();
        UserGameAdapter adapter = UserHomeActivity.getAdapter(home);
        // The first page shows 10 of the 12 games. The wait also covers the user name and the
        // message flag, which load separately.
        idleUntil(() -> adapter.getCount() == 10 && "Ann".equals(text(home, R.id.user_name))
                && UserHomeActivity.getNewMsgFlag(home).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.my_home_title), text(home, R.id.tv_title));
        assertEquals("(12)", text(home, R.id.game_played_title_num));
        // The request for the player's own home carries no uid parameter.
        assertEquals(null, server.received(PLAYED).get(0).param("uid"));

        // The last played game first, with its best score; a row opens the card, the icon the detail.
        ListView list = (ListView) home.findViewById(R.id.content_listview);
        // Row 0 is built through the adapter directly; its click handlers are the ones the adapter
        // sets.
        View row = adapter.getView(0, null, list);
        assertEquals("Game 2012", text(row, R.id.game_title));
        assertEquals("350", text(row, R.id.highest_score));
        assertEquals(app.getString(R.string.game_played_no_score_me), text(adapter.getView(1, null, list),
                R.id.highest_score));
        // Clicking a row starts UserGameInfoActivity with the game's gid, score and the player's
        // uid. Clicking the icon inside the row starts GameInfoDetailActivity with the same gid.
        row.performClick();
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(UserGameInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(2012, card.getIntExtra("gid", 0));
        assertEquals(350, card.getIntExtra("score", 0));
        assertEquals(me, card.getIntExtra("uid", 0));
        row.findViewById(R.id.game_icon).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GameInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2012, detail.getIntExtra("gid", 0));

        // Load more: page 1 holds the last two, then the footer goes.
        UserHomeActivity.getFooter(home).performClick();
        idleUntil(() -> adapter.getCount() == 12);
        // The second request asks for page "1", so pages count from 0. Once all 12 rows are shown,
        // the footer is removed.
        assertEquals("1", server.received(PLAYED).get(1).param("page"));
        assertEquals(0, list.getFooterViewsCount());

        // My info and my friends; offline they only say so.
        home.findViewById(R.id.my_info_btn).performClick();
        // The info screen is started for result with request code 103. The shadow also records it
        // among plain starts, so that list is cleared before the friends button is checked.
        IntentForResult info = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        assertEquals(103, info.requestCode);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.my_friends_btn).performClick();
        assertEquals(FriendListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // While offline, the friends button shows toast_network_error2 and starts nothing.
        setOnline(app, false);
        home.findViewById(R.id.my_friends_btn).performClick();
        assertEquals(app.getString(R.string.toast_network_error2), toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void ownHomeReloadsAfterAFailureAndTakesANewAvatar() throws IOException {
        int me = server.data.addAccount("13700000001", "secret1", "Ann");
        server.data.addGame(2001, "Game 2001");
        played(me, 2001, 1);
        logIn(me);
        // With PLAYED failing, the first load fails and the loading view shows its reload panel.
        server.data.unavailable.add(PLAYED);

        UserHomeActivity home = openHome();
        View loading = UserHomeActivity.getLoading(home);
        idleUntil(() -> loading.findViewById(R.id.reloadrelative).getVisibility() == View.VISIBLE);
        server.data.unavailable.remove(PLAYED);
        // Clicking the loading view retries. Now that the endpoint answers, the list fills with
        // one row and the loading view is hidden.
        loading.performClick();
        idleUntil(() -> UserHomeActivity.getAdapter(home).getCount() == 1 && loading.getVisibility() == View.GONE);

        // The avatar: the gallery's picture is uploaded, and the home shows the address the stand-in keeps.
        home.findViewById(R.id.user_head).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // getphoto opens the gallery with ACTION_GET_CONTENT and request code 102.
        choose.findViewById(R.id.getphoto).performClick();
        IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals(102, gallery.requestCode);
        File file = picture("DCIM/me.png");
        // The INFO count is taken before the result, so the later wait needs an info request made
        // after the upload.
        int infoCalls = server.received(INFO).size();
        // The gallery result is a file URI. The upload's multipart body names that file's path as
        // its filename.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(app.getString(R.string.toast_image_upload_success), awaitToast());
        String url = server.data.user(me).headUrl;
        // The server keeps the uploaded avatar under /files/avatar/<uid>/. The home must then
        // fetch INFO again and show that address.
        assertTrue(url, url.contains("/files/avatar/" + me + "/"));
        assertTrue(server.received(UPLOAD).get(0).body.contains("filename=\"" + file.getPath() + "\""));
        idleUntil(() -> server.received(INFO).size() > infoCalls
                && url.equals(UserHomeActivity.getUserItem(home).getAvatarUrl()));
        // The uploaded picture shows, not the default one.
        idleUntil(() -> shadowOf(((ImageView) home.findViewById(R.id.user_head)).getDrawable()).getCreatedFromResId() == -1);

        // A content address: the picture at the row's path is uploaded.
        Robolectric.setupContentProvider(ProfileTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals(app.getString(R.string.toast_image_upload_success), awaitToast());
        assertTrue(server.received(UPLOAD).get(1).body.contains("filename=\"" + file.getPath() + "\""));
    }

    @Test
    public void anAnonymousPlayersButtonsAskForAnAccountFirst() {
        // Logs in with only the client credentials, with no account, and waits for onLoginSuccess.
        // Any onError fails the test.
        boolean[] done = new boolean[1];
        new OAuthClient(app, String.valueOf(EgameSnsApp.getClientId()), EgameSnsApp.getClientSecret(), "10120102")
                .login(new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onError(AuthException e, int code) {
                        throw new AssertionError(e);
                    }
                });
        idleUntil(() -> done[0]);
        // The activity is built without a uid extra, so it shows the anonymous player's own home.
        // Each of the three buttons starts RegisterActivity, and no avatar dialog appears.
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        for (int button : new int[] { R.id.my_info_btn, R.id.my_friends_btn, R.id.user_head }) {
            home.findViewById(button).performClick();
            assertEquals(RegisterActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherPlayersHomeAsksToBeFriends() {
        int me = server.data.addAccount("13700000001", "secret1", "Ann");
        int bob = server.data.addAccount("13700000002", "secret2", "Bob");
        logIn(me);
        // A uid extra for another player gives user_home_title, a visible add button and a hidden
        // delete button.
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("uid", bob)).setup().get();
        idleUntil(() -> "Bob".equals(text(home, R.id.user_name)));
        assertEquals(app.getString(R.string.user_home_title), text(home, R.id.tv_title));
        View add = UserHomeActivity.getAddFriendBtn(home);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.GONE, UserHomeActivity.getDelFriendBtn(home).getVisibility());

        // Refused: the button comes back.
        server.data.unavailable.add(SET);
        // On click the button disables and shows req_sended before any answer arrives. When the
        // request fails, it re-enables, shows add_friends again, and no pending request exists.
        add.performClick();
        assertFalse(add.isEnabled());
        assertEquals(app.getString(R.string.req_sended), text(add, R.id.add_friend_textview));
        assertEquals(app.getString(R.string.req_send_fail), awaitToast());
        assertTrue(add.isEnabled());
        assertEquals(app.getString(R.string.add_friends), text(add, R.id.add_friend_textview));
        assertFalse(FriendEndpoints.pending(server.data, me, bob));

        server.data.unavailable.remove(SET);
        add.performClick();
        idleUntil(() -> FriendEndpoints.pending(server.data, me, bob));
        // The request is at index 1 because the refused attempt was also recorded.
        assertEquals(String.valueOf(bob), server.received(SET).get(1).param("friend_id"));
        assertFalse(add.isEnabled());
        assertEquals(app.getString(R.string.req_sended), text(add, R.id.add_friend_textview));

        // The message button opens MsgDetailActivity with the shown player's uid and nickname.
        home.findViewById(R.id.send_msg_btn).performClick();
        Intent msg = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), msg.getComponent().getClassName());
        assertEquals(bob, msg.getIntExtra("uid", 0));
        assertEquals("Bob", msg.getStringExtra("nick_name"));
    }

    @Test
    public void aFriendsHomeDeletesTheFriendAfterTheConfirm() {
        int me = server.data.addAccount("13700000001", "secret1", "Ann");
        int bob = server.data.addAccount("13700000002", "secret2", "Bob");
        // The friendship is written both ways, so the home shows the delete button instead of the
        // add button.
        synchronized (server.data) {
            server.data.user(me).friends.add(bob);
            server.data.user(bob).friends.add(me);
        }
        logIn(me);
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("uid", bob)).setup().get();
        View add = UserHomeActivity.getAddFriendBtn(home);
        View del = UserHomeActivity.getDelFriendBtn(home);
        idleUntil(() -> del.getVisibility() == View.VISIBLE && add.getVisibility() == View.GONE);

        // Cancel keeps the friend; a failed delete swaps the buttons back.
        del.performClick();
        // The negative button cancels, and no delete request is sent. That leaves three DELETE
        // requests in all: unavailable, refused and successful.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        server.data.unavailable.add(DELETE);
        del.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Right after the confirm, the buttons swap before the answer arrives. When the request
        // fails, they swap back and the friendship remains.
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(app.getString(R.string.del_send_fail), awaitToast());
        assertEquals(View.VISIBLE, del.getVisibility());
        assertEquals(View.GONE, add.getVisibility());
        assertTrue(FriendEndpoints.friends(server.data, me, bob));

        // So does one the server refuses: the friendship is already gone there.
        server.data.unavailable.remove(DELETE);
        synchronized (server.data) {
            // Removing only me's side makes the server refuse the delete, and the screen still
            // shows del_send_fail.
            server.data.user(me).friends.remove(bob);
        }
        del.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals(app.getString(R.string.del_send_fail), awaitToast());
        assertEquals(View.VISIBLE, del.getVisibility());
        assertEquals(View.GONE, add.getVisibility());
        synchronized (server.data) {
            // Restores me's side so the third delete can succeed.
            server.data.user(me).friends.add(bob);
        }

        del.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The successful delete is the third request, hence index 2. Afterwards the buttons settle
        // with delete hidden and add shown.
        idleUntil(() -> !FriendEndpoints.friends(server.data, me, bob) && server.received(DELETE).size() == 3);
        assertEquals(String.valueOf(bob), server.received(DELETE).get(2).param("friend_id"));
        assertEquals(View.GONE, del.getVisibility());
        assertEquals(View.VISIBLE, add.getVisibility());
    }
}
