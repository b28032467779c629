/*
 * Robolectric tests of the floating menu that EgameSns adds over a game activity as two
 * window-manager views: SnsMenuZTop holds the expanded buttons and SnsMenuZBottom holds the open
 * button. Setup builds a bare activity and calls onCreate and createAndShowMenu. It waits for the
 * top window, lets the opening animation finish, then sleeps past the call throttle so the first
 * click in a test counts. Each test drives the menu with EgameSns calls, taps, clicks or touch
 * events and runs the main looper after each. It then checks visibility, margins, focus flags,
 * started activities, dialogs, toasts or log requests on the test server.
 */
package cn.egame.terminal.snsforgame.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZBottom;
import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import com.example.game.ExampleGameActivity;

/** A5 and B1: the floating corner menu over a game's activity, its hide/show, expand/collapse and buttons. */
public class FloatMenuTest extends SdkTestCase {

    /**
     * The activity the menu sits over and its two menu windows, found once in setup; every check
     * reads these same view objects as the SDK changes them.
     */
    private Activity game;
    private SnsMenuZTop top;
    private SnsMenuZBottom bottom;

    @Before
    public void startGameWithMenu() throws InterruptedException {
        // app() is called for its effects before any activity exists; its result is not needed
        // here.
        app();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        EgameSns.onCreate(game);
        EgameSns.createAndShowMenu(game);
        // The windows are added asynchronously, so the lookup is polled until the top one is
        // registered; bottom is looked up once top is present.
        idleUntil(() -> window(SnsMenuZTop.class) != null);
        top = window(SnsMenuZTop.class);
        bottom = window(SnsMenuZBottom.class);
        // The menu opens expanded.
        animate();
        // Buttons are throttled with every other public call (1200 ms).
        Thread.sleep(1210);
    }

    /**
     * Scans the views registered with the activity's shadow window manager and returns the first
     * one of the given class, or null when none is attached yet.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T window(Class<T> cls) {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (cls.isInstance(v)) {
                return (T) v;
            }
        }
        return null;
    }

    /** Runs the posted starts and the animations to their ends (Robolectric's frames move the clock on). */
    private static void animate() {
        // Two seconds of looper time run every task due in that span, so a longer animation would
        // not finish here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Every action button and the close button are looked up in the top window; the open button is
     * in bottom instead.
     */
    private View button(int id) {
        return top.findViewById(id);
    }

    /**
     * Expanded means top shows and bottom is gone, close is clickable and all four action buttons
     * are visible; the PK button's margins are compared with its dimens as a sample of the
     * spread-out layout.
     */
    private void assertExpanded() {
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.VISIBLE, button(R.id.egame_float_btn_close).getVisibility());
        assertTrue(button(R.id.egame_float_btn_close).isClickable());
        for (int id : new int[] {R.id.egame_float_btn_home, R.id.egame_float_btn_players,
                R.id.egame_float_btn_pk, R.id.egame_float_btn_rank}) {
            assertEquals(View.VISIBLE, button(id).getVisibility());
        }
        // Each button has moved out of the corner by its dimens.
        RelativeLayout.LayoutParams pk = (RelativeLayout.LayoutParams) button(R.id.egame_float_btn_pk).getLayoutParams();
        assertEquals(game.getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_pk_right), pk.rightMargin);
        assertEquals(game.getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_pk_bottom), pk.bottomMargin);
    }

    /**
     * Collapsed is the mirror: top gone, bottom shown with a clickable open button, and home
     * invisible with its bottom margin back at 0.
     */
    private void assertCollapsed() {
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertTrue(bottom.findViewById(R.id.egame_menu_btn_open).isClickable());
        assertEquals(View.INVISIBLE, button(R.id.egame_float_btn_home).getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) button(R.id.egame_float_btn_home).getLayoutParams()).bottomMargin);
    }

    @Test
    public void menuAppearsExpandedOverTheGame() {
        // A non-null window token shows both views are attached as real windows, not merely
        // created.
        assertNotNull(top.getWindowToken());
        assertNotNull(bottom.getWindowToken());
        assertExpanded();
        // Showing the menu must lead to a log request carrying page code 20018 at the test server.
        idleUntil(() -> server.received("/api/v2/sns/log/set.json").stream()
                .anyMatch(r -> "20018".equals(r.param("log_page_code"))));
    }

    @Test
    public void hideAndShowActOnTheShownWindow() {
        // hideMenu and showMenu act on whichever window is showing; expanded, that is top.
        EgameSns.hideMenu();
        animate();
        assertEquals(View.GONE, top.getVisibility());
        EgameSns.showMenu();
        animate();
        assertEquals(View.VISIBLE, top.getVisibility());

        // Collapsed, the open button's window is the one hidden and shown.
        button(R.id.egame_float_btn_close).performClick();
        animate();
        // onPause and onResume hide and restore the menu too, and resuming keeps the collapsed
        // layout rather than expanding again.
        EgameSns.onPause(game);
        animate();
        assertEquals(View.GONE, bottom.getVisibility());
        EgameSns.onResume(game);
        animate();
        assertCollapsed();
    }

    @Test
    public void hideDuringACollapseIsAppliedWhenItEnds() {
        // The click starts the collapse and hideMenu is called before the looper runs it, so the
        // hide arrives mid-collapse.
        button(R.id.egame_float_btn_close).performClick();
        EgameSns.hideMenu();
        animate();
        // The collapse ran to its end and then hid the open button's window it leaves shown.
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        // Show brings the menu back collapsed, the state the interrupted collapse ended in.
        EgameSns.showMenu();
        animate();
        assertCollapsed();
    }

    /** A finger's tap: the menus' touch listeners see it before the click. */
    private static void tap(View view) {
        // A down then an up at (1, 1), inside the view; animate() then lets the resulting
        // animation complete.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        animate();
    }

    /**
     * True when FLAG_NOT_FOCUSABLE is cleared in the window's layout flags, so the window can take
     * focus.
     */
    private static boolean focusable(View window) {
        return (((WindowManager.LayoutParams) window.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
    }

    @Test
    public void openButtonExpandsAndCloseOrOutsideTouchCollapses() {
        // Before any touch the top window is flagged not focusable.
        assertFalse(focusable(top));
        tap(button(R.id.egame_float_btn_close));
        assertCollapsed();
        // The touched window took the focus.
        assertTrue(focusable(top));

        tap(bottom.findViewById(R.id.egame_menu_btn_open));
        assertExpanded();

        // ACTION_OUTSIDE is the event for a touch outside the window; the menu treats it like
        // close, collapsing and dropping focus again.
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        animate();
        assertCollapsed();
        assertFalse(focusable(top));
    }

    /**
     * Sleeps past the 1200 ms throttle so each click counts, clicks, runs posted work once and
     * returns the activity intent started, or null when none was.
     */
    private Intent click(int id) throws InterruptedException {
        Thread.sleep(1210);
        button(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void eachButtonStartsItsScreen() throws InterruptedException {
        // The anonymous player of the start-up login has a token: PK needs no login.
        assertTrue(UserPrefs.getAccount(game).isValid());
        assertEquals("cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity",
                click(R.id.egame_float_btn_players).getComponent().getClassName());
        assertEquals("cn.egame.terminal.snsforgame.internal.activity.PkActivity",
                click(R.id.egame_float_btn_pk).getComponent().getClassName());
        // No city chosen yet: the city selection opens instead of the rank list.
        assertEquals("cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity",
                click(R.id.egame_float_btn_rank).getComponent().getClassName());
        // Home asks the anonymous player to log in first.
        assertNull(click(R.id.egame_float_btn_home));
        // Home starts nothing; a dialog holding a to_login view is showing instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.to_login));

        // Waiting for four action-coded log requests first lets the loop below check each code
        // without racing the requests.
        idleUntil(() -> server.received("/api/v2/sns/log/set.json").stream()
                .filter(r -> r.param("log_action_code") != null).count() >= 4);
        for (String code : new String[] {"21039", "21040", "21041", "21038"}) {
            assertTrue(code, server.received("/api/v2/sns/log/set.json").stream()
                    .anyMatch(r -> code.equals(r.param("log_action_code"))));
        }
    }

    @Test
    public void buttonsKeepTheThrottleAndNetworkCheckOfThePublicCalls() throws InterruptedException {
        // No sleep between the two clicks: the second falls inside 1200 ms of the first and is
        // dropped, so exactly one start is queued.
        button(R.id.egame_float_btn_players).performClick();
        button(R.id.egame_float_btn_pk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(game).getNextStartedActivity());
        assertNull(shadowOf(game).getNextStartedActivity());

        // The network is reported disconnected and CONNECTIVITY_ACTION is broadcast so the SDK
        // sees the loss; the click then starts nothing and shows the network toast.
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(click(R.id.egame_float_btn_players));
        // The toast has a custom view, so its text is read from toast_text.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(game.getString(R.string.toast_network_error1), toast.getText().toString());
    }

    /** The menu's windows on screen, all of them made for that activity. */
    private static boolean menuOnlyOver(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // Counting guards against duplicates: only exactly two menu views pass, so a doubled menu
        // or a missing window both fail.
        int count = 0;
        for (View v : wm.getViews()) {
            if (v instanceof SnsMenuZTop || v instanceof SnsMenuZBottom) {
                // Any menu view made for a different context fails the check at once.
                if (v.getContext() != activity) {
                    return false;
                }
                count++;
            }
        }
        return count == 2;
    }

    @Test
    public void anotherOrARecreatedGameActivityGetsTheMenuOnce() {
        // No SDK call is made here; the menu has to appear from the activity's own setup.
        ActivityController<ExampleGameActivity> example = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        idleUntil(() -> menuOnlyOver(example.get()));
        // recreate() destroys and rebuilds the activity, and the new instance must end up with
        // exactly its own two windows.
        example.recreate();
        idleUntil(() -> menuOnlyOver(example.get()));
        // A further explicit createAndShowMenu on the same activity must not add a second pair.
        EgameSns.createAndShowMenu(example.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menuOnlyOver(example.get()));
    }
}
