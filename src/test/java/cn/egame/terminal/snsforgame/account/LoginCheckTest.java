package cn.egame.terminal.snsforgame.account;

import static cn.egame.terminal.snsforgame.account.AccountTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.net.AccountUtil;
import cn.egame.terminal.snsforgame.net.AppPrefs;

/** B2: the login check in front of EgameSns.openPkUI and openHomeUI. */
public class LoginCheckTest extends SdkTestCase {
    private Context app;
    private Activity game;

    @Before
    public void startGame() {
        app = app();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AccountUtil.activity = game;
        ShadowDialog.reset();
    }

    @Test
    public void pkAndHomeAskAPlayerWhoHasNotLoggedIn() {
        openPk();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.first_login_title), text(dialog, R.id.title));
        assertEquals(app.getString(R.string.permission_message), text(dialog, R.id.message));
        assertEquals(app.getString(R.string.do_next_time), text(dialog, R.id.negative));
        assertEquals(app.getString(R.string.register_onkey), text(dialog, R.id.to_login));
        dialog.findViewById(R.id.negative).performClick();
        assertNull(shadowOf(game).getNextStartedActivity());

        openPk();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.login_right_now), text(dialog, R.id.positive));
        dialog.findViewById(R.id.positive).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        openHome();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.to_login).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void pkOpensOnceThePlayerHasLoggedIn() {
        server.data.addAccount(PHONE, "secret1", "Ann");
        openPk();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_ok).performClick();
        idleUntil(login::isFinishing);

        ShadowDialog.reset();
        openPk();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(PkActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeWithALoginDueOpensAfterNextTime() {
        AccountTest.loginAnonymously(app);
        assertTrue(AppPrefs.isLoginDue());
        openHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.require_to_complete_account), text(dialog, R.id.message));
        assertEquals(app.getString(R.string.account_complete), text(dialog, R.id.positive));
        assertEquals(app.getString(R.string.login_has_account), text(dialog, R.id.to_login));
        assertNull(shadowOf(game).getNextStartedActivity());
        dialog.findViewById(R.id.negative).performClick();
        Intent home = nextStarted();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("firstone", false));
        assertFalse(AppPrefs.isLoginDue());

        // An anonymous player with a token and no login due passes without the dialog.
        ShadowDialog.reset();
        openHome();
        assertEquals(UserHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        openPk();
        assertEquals(PkActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Opening a screen is refused within 1.2 s of the last call; the tests call at once. */
    private void openPk() {
        ReflectionHelpers.setStaticField(EgameSns.class, "lastCallTime", 0L);
        EgameSns.openPkUI(game);
    }

    private void openHome() {
        ReflectionHelpers.setStaticField(EgameSns.class, "lastCallTime", 0L);
        EgameSns.openHomeUI(game);
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
