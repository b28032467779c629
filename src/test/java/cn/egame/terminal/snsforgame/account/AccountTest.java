/*
 * Drives the login, register and forgot-password activities through their views against the test
 * server, then checks the requests the server received, the toasts shown and the account state in
 * UserPrefs. Each test builds an activity, types into its fields and clicks. It then waits with
 * idleUntil or awaitToast, because background requests report on the main looper. Helpers read and
 * forget toasts, fetch the last request to a path and collect GameService start commands. An
 * in-memory SMS provider notifies observers on insert, so the SDK's reading of an incoming code
 * can be driven.
 */
package cn.egame.terminal.snsforgame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;
import cn.egame.terminal.snsforgame.net.AccountUtil;
import cn.egame.terminal.snsforgame.net.AuthException;
import cn.egame.terminal.snsforgame.net.LoginListener;
import cn.egame.terminal.snsforgame.net.OAuthClient;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.server.service.GameService;
import standin.server.Request;

/**
 * The account screens against the stand-in: login (B5), register (B6), forgot password (B7), and
 * the input checks and server refusals they rest on.
 */
public class AccountTest extends SdkTestCase {
    /**
     * This is an eleven-digit phone used across the tests; the forgot-password test expects it
     * shown masked as 138****0001.
     */
    static final String PHONE = "13800000001";

    protected Context app;

    @Before
    public void startApp() {
        // Starting the Application here reads the manifest and the host file before any activity
        // is built, so every screen talks to this test's server.
        app = app();
        // The game has started the SDK (EgameSns.onCreate keeps its Activity for the start-up dialogs).
        AccountUtil.activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // ---- B5 login ----

    @Test
    public void loginWithSavedAccountAndPassword() {
        server.data.addAccount(PHONE, "secret1", "Ann");
        // Saving the account name makes the login screen open with it already filled in, which the
        // username assertion below relies on.
        UserPrefs.saveAccountName(app, PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = (EditText) login.findViewById(R.id.login_password);
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.login_username)).getText().toString());
        // No batch edit may be left open on the password field once the screen has set it up.
        assertFalse(ReflectionHelpers.<Boolean>callInstanceMethod(password, "isInBatchEditMode"));

        // Ticking the show-password box switches the field to visible-password input and shows a
        // tip toast.
        login.findViewById(R.id.login_password_chk).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(app.getString(R.string.show_password_tips), toast());
        password.setText("secret1");
        login.findViewById(R.id.login_ok).performClick();
        // The login runs in the background, and the activity finishing marks that the whole flow,
        // including the user info fetch, is done.
        idleUntil(login::isFinishing);

        Request oauth = last("/oauth/access_token");
        assertEquals(PHONE, oauth.param("username"));
        assertEquals("secret1", oauth.param("password"));
        // The secret and the password travel in the body, not in the URL that logs record.
        assertTrue(oauth.body.contains("client_secret=") && oauth.body.contains("password=secret1"));
        // Exactly one user info request follows a successful password login.
        assertEquals(1, server.received("/api/v1/user/info.json").size());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(app.getString(R.string.login_toast_success), toast());
        assertTrue(UserPrefs.isHighLevel(app));
        assertTrue(UserPrefs.isAuthorized(app));
        assertEquals("Ann", UserPrefs.getNickName(app));
    }

    @Test
    public void loginChecksAccountAndPasswordBeforeSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = (EditText) login.findViewById(R.id.login_username);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        View ok = login.findViewById(R.id.login_ok);

        password.setText("secret1");
        // The password is already valid, so this toast comes from the whitespace-only username
        // alone.
        username.setText("  ");
        ok.performClick();
        assertEquals(app.getString(R.string.login_toast_username_wrong), toast());
        username.setText(PHONE);
        // A blank, a 5-character and a 21-character password are each refused on the spot, and the
        // assertion message names the case that failed.
        for (String bad : new String[] { " ", "12345", "123456789012345678901" }) {
            password.setText(bad);
            ok.performClick();
            assertEquals(bad, app.getString(R.string.register_toast_password_wrong), toast());
        }
        // Posted work is drained first, so that a request sent by mistake would have reached the
        // server before the check.
        idle();
        assertTrue(server.received("/oauth/access_token").isEmpty());
    }

    @Test
    public void loginRefusedOrOfflineShowsWhy() {
        server.data.addAccount(PHONE, "secret1", "Ann");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = (EditText) login.findViewById(R.id.login_username);
        EditText password = (EditText) login.findViewById(R.id.login_password);

        username.setText(PHONE);
        password.setText("wrong12");
        // A wrong password for a known phone and a right password for an unknown phone both end in
        // the same account-error toast.
        assertEquals(app.getString(R.string.login_toast_failed_account_error), loginToast(login));
        username.setText("13900000009");
        password.setText("secret1");
        assertEquals(app.getString(R.string.login_toast_failed_account_error), loginToast(login));
        // With the server stopped, the same attempt fails on the network and shows a different
        // toast. The screen stays open and no password login is recorded.
        server.stop();
        username.setText(PHONE);
        assertEquals(app.getString(R.string.login_toast_failed_net_error), loginToast(login));
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.isHighLevel(app));
    }

    /**
     * Clicks OK and waits for the toast that the background login ends with.
     */
    private String loginToast(LoginActivity login) {
        login.findViewById(R.id.login_ok).performClick();
        return awaitToast();
    }

    // ---- B6 register ----

    @Test
    public void registerWithPhoneSmsCodeAndPassword() {
        // The SMS provider is set up before the register screen is built, so it exists whenever
        // the screen starts watching for messages.
        ContentResolver inbox = smsInbox();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.register_username, PHONE);
        // Ticking contacts here is what puts the upload command into the service starts checked at
        // the end.
        reg.findViewById(R.id.register_chk_contact).performClick();
        reg.findViewById(R.id.register_ok).performClick();
        View verify = reg.findViewById(R.id.register_verify);
        // The verify step appears only after the phone check request comes back.
        idleUntil(() -> verify.getVisibility() == View.VISIBLE);
        Request check = last("/api/v1/user/validate_code/phone_check.json");
        assertEquals(PHONE, check.param("phone"));
        // Type 2 marks this phone check as a registration; the forgot-password flow sends 3.
        assertEquals("2", check.param("type"));
        Button resend = (Button) reg.findViewById(R.id.register_vc_resend);
        // Waits for the countdown to read 59 followed by its fixed suffix, its first tick after
        // the code was sent; resend stays disabled meanwhile.
        idleUntil(() -> "59\u79d2".equals(resend.getText().toString()));
        assertFalse(resend.isEnabled());
        // The countdown's last second: the resend button comes back and asks for a new code.
        RegisterActivity.setCountdownSeconds(reg, 1);
        idleUntil(resend::isEnabled);
        assertEquals(app.getString(R.string.register_vc_resend), resend.getText().toString());
        // Resend asks send.json for a new code for the same phone and confirms with a toast.
        resend.performClick();
        assertEquals(app.getString(R.string.register_toast_vc_resend), awaitToast());
        assertEquals(PHONE, last("/api/v1/user/validate_code/send.json").param("phone"));

        // The SMS observer fills in the code of an SMS that starts with the prefix.
        String code = server.data.lastSmsCode(PHONE);
        // The body is the prefix the observer matches, then the code the server generated.
        receiveSms(inbox, "\u8682\u8681\u5c4b\u9a8c\u8bc1\u7801: " + code);
        EditText vc = (EditText) reg.findViewById(R.id.register_vc);
        // The observer fills the code field asynchronously, so the test waits until it matches.
        idleUntil(() -> code.equals(vc.getText().toString()));
        reg.findViewById(R.id.register_vc_go_to_verify).performClick();
        View setPassword = reg.findViewById(R.id.register_set_password_layout);
        idleUntil(() -> setPassword.getVisibility() == View.VISIBLE);
        // The verify request carries the code the observer filled in.
        assertEquals(code, last("/api/v1/user/validate_code/verify.json").param("check_code"));

        type(reg, R.id.register_set_password, "secret1");
        reg.findViewById(R.id.register_set_password_set).performClick();
        View complete = reg.findViewById(R.id.register_complete);
        idleUntil(() -> complete.getVisibility() == View.VISIBLE);
        // Register carries the phone, code and client id as parameters, while the body holds only
        // the password.
        Request register = last("/api/v1/user/register.json");
        assertEquals(PHONE, register.param("username"));
        assertEquals("secret1", register.param("password"));
        assertEquals("password=secret1", register.body); // in the body, not the address
        assertEquals(code, register.param("check_code"));
        assertEquals("2002", register.param("client_id"));
        // After registering, the SDK logs in with the new account on its own, which leaves the
        // user high-level and the account name saved.
        assertEquals(PHONE, last("/oauth/access_token").param("username"));
        assertTrue(UserPrefs.isHighLevel(app));
        assertEquals(PHONE, UserPrefs.getAccountName(app));
        // Contacts ticked: the service is asked to upload them.
        assertTrue(serviceCommands().contains(6));
    }

    @Test
    public void completeAnonymousAccountWithPassword() {
        // An anonymous login comes first, so the screen opens in the mode that hides the phone
        // field and only asks for a password.
        loginAnonymously(app);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(View.GONE, reg.findViewById(R.id.register_username).getVisibility());
        type(reg, R.id.register_password, "secret2");
        reg.findViewById(R.id.register_ok).performClick();
        View complete = reg.findViewById(R.id.register_complete);
        idleUntil(() -> complete.getVisibility() == View.VISIBLE);

        // Completing an anonymous account sets the password using the existing token. The server
        // stores it, and no verify-code request is made.
        Request set = last("/api/v1/user/info/set_password.json");
        assertEquals(UserPrefs.getToken(app), set.param("access_token"));
        assertEquals("password=secret2", set.body);
        assertEquals("secret2", server.data.userByToken(UserPrefs.getToken(app)).password);
        assertTrue(server.received("/api/v1/user/validate_code/").isEmpty());
    }

    @Test
    public void registerRefusesAgreementUntickedAndBadOrRegisteredPhone() {
        server.data.addAccount(PHONE, "secret1", "Ann");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View ok = reg.findViewById(R.id.register_ok);
        // Unticking the agreement disables OK and ticking it again enables it, which shows the box
        // starts ticked.
        reg.findViewById(R.id.register_chk_agreement).performClick();
        assertFalse(ok.isEnabled());
        reg.findViewById(R.id.register_chk_agreement).performClick();
        assertTrue(ok.isEnabled());

        // A blank phone and a non-numeric phone are refused locally, and no verify-code request is
        // sent for either.
        for (String bad : new String[] { " ", "phone" }) {
            type(reg, R.id.register_username, bad);
            ok.performClick();
            assertEquals(bad, app.getString(R.string.register_toast_phone_wrong), toast());
        }
        assertTrue(server.received("/api/v1/user/validate_code/").isEmpty());
        // This refusal arrives later than the local ones above, so it is waited for with
        // awaitToast.
        type(reg, R.id.register_username, "12345");
        ok.performClick();
        assertEquals(app.getString(R.string.register_toast_phone_wrong), awaitToast());
        type(reg, R.id.register_username, PHONE);
        ok.performClick();
        // An already registered phone gets the exists toast, and the verify step stays hidden.
        assertEquals(app.getString(R.string.register_exists), awaitToast());
        assertEquals(View.GONE, reg.findViewById(R.id.register_verify).getVisibility());
    }

    @Test
    public void registerRefusesShortOrWrongCodeAndBadPassword() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.register_username, PHONE);
        reg.findViewById(R.id.register_ok).performClick();
        View verify = reg.findViewById(R.id.register_verify);
        idleUntil(() -> verify.getVisibility() == View.VISIBLE);
        View go = reg.findViewById(R.id.register_vc_go_to_verify);
        type(reg, R.id.register_vc, "12345");
        // Five digits keep the verify button disabled; six digits enable it.
        assertFalse(go.isEnabled());
        String code = server.data.lastSmsCode(PHONE);
        // Picks a six-digit code that cannot equal the real one, whichever the server sent.
        type(reg, R.id.register_vc, code.equals("000000") ? "111111" : "000000");
        assertTrue(go.isEnabled());
        go.performClick();
        assertEquals(app.getString(R.string.register_toast_vc_error), awaitToast());

        type(reg, R.id.register_vc, code);
        go.performClick();
        View setPassword = reg.findViewById(R.id.register_set_password_layout);
        idleUntil(() -> setPassword.getVisibility() == View.VISIBLE);
        // The set-password step refuses the same 5- and 21-character lengths as the login screen,
        // before any register request is made.
        for (String bad : new String[] { "12345", "123456789012345678901" }) {
            type(reg, R.id.register_set_password, bad);
            reg.findViewById(R.id.register_set_password_set).performClick();
            assertEquals(bad, app.getString(R.string.register_toast_password_wrong), toast());
        }
        assertTrue(server.received("/api/v1/user/register.json").isEmpty());
    }

    // ---- B7 forgot password ----

    @Test
    public void resetForgottenPasswordAndLogIn() {
        int uid = server.data.addAccount(PHONE, "secret1", "Ann");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        toCodeStep(forgot, PHONE);
        Request check = last("/api/v1/user/validate_code/phone_check.json");
        // Type 3 marks this phone check as a password reset.
        assertEquals("3", check.param("type"));
        // The phone is masked in the shown text, keeping its first three and last four digits.
        assertEquals(app.getString(R.string.pwd_send_to_me, "138****0001"),
                ((TextView) forgot.findViewById(R.id.pwd_send_txt)).getText().toString());

        String code = server.data.lastSmsCode(PHONE);
        toResetStep(forgot, code);
        type(forgot, R.id.edit_pwd_edittext, "secret9");
        type(forgot, R.id.reset_twice_edittext, "secret9");
        forgot.findViewById(R.id.verify_success_ok_btn).performClick();
        // The reset and the login that follows run in the background, and the screen finishing
        // marks their end.
        idleUntil(forgot::isFinishing);

        assertEquals(app.getString(R.string.set_pwd_success), toast());
        Request reset = last("/api/v1/user/info/find_password_by_phone.json");
        assertEquals(PHONE, reset.param("phone"));
        assertEquals(code, reset.param("check_code"));
        assertEquals("secret9", reset.param("password"));
        assertEquals("password=secret9", reset.body);
        assertEquals("2002", reset.param("client_id"));
        assertEquals("secret9", server.data.user(uid).password);
        // The reset ends with a password login that uses the new password.
        assertEquals("secret9", last("/oauth/access_token").param("password"));
        assertTrue(UserPrefs.isHighLevel(app));
        assertTrue(UserPrefs.isAuthorized(app));
    }

    @Test
    public void forgotPasswordRefusesBadOrUnknownPhoneWrongCodeAndDifferentPasswords() {
        server.data.addAccount(PHONE, "secret1", "Ann");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        View obtain = forgot.findViewById(R.id.obtain_sms_code_btn);
        // A 10-digit number and an 11-digit number starting with 0 both keep the obtain button
        // disabled, so no request is made for them.
        for (String bad : new String[] { "1380000000", "01380000000" }) {
            type(forgot, R.id.tel_edittext, bad);
            assertFalse(bad, obtain.isEnabled());
        }
        // A well-formed phone with no account passes the local check, and the server refuses it.
        type(forgot, R.id.tel_edittext, "13900000009");
        obtain.performClick();
        assertEquals(app.getString(R.string.tel_not_exist), awaitToast());

        toCodeStep(forgot, PHONE);
        String code = server.data.lastSmsCode(PHONE);
        type(forgot, R.id.edit_sms_code, code.equals("000000") ? "111111" : "000000");
        forgot.findViewById(R.id.verify_now_btn).performClick();
        assertEquals(app.getString(R.string.register_toast_vc_error), awaitToast());

        toResetStep(forgot, code);
        type(forgot, R.id.edit_pwd_edittext, "secret9");
        type(forgot, R.id.reset_twice_edittext, "secret8");
        forgot.findViewById(R.id.verify_success_ok_btn).performClick();
        // Mismatched passwords are refused locally, so no reset request reaches the server.
        assertEquals(app.getString(R.string.pwd_confirm_wrong), toast());
        assertTrue(server.received("/api/v1/user/info/find_password_by_phone.json").isEmpty());
    }

    @Test
    public void forgotPasswordBackAndGiveUpReturnToLogin() {
        server.data.addAccount(PHONE, "secret1", "Ann");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        toCodeStep(forgot, PHONE);
        // Back from the code step returns to the phone step with the phone still filled in.
        forgot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.tel_not_exist_lin).getVisibility());
        assertEquals(PHONE, ((EditText) forgot.findViewById(R.id.tel_edittext)).getText().toString());

        toCodeStep(forgot, PHONE);
        toResetStep(forgot, server.data.lastSmsCode(PHONE));
        // Closing on the reset step asks for confirmation first. Cancel keeps the screen open;
        // confirm finishes it and starts the login screen.
        forgot.findViewById(R.id.iv_close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.confirm_give_up_set_pwd),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.negative).performClick();
        assertFalse(forgot.isFinishing());
        dialog.findViewById(R.id.positive).performClick();
        assertTrue(forgot.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types the phone, asks for a code, and waits until the code-entry step is shown.
     */
    private void toCodeStep(ForgotPasswordActivity forgot, String phone) {
        type(forgot, R.id.tel_edittext, phone);
        forgot.findViewById(R.id.obtain_sms_code_btn).performClick();
        View codeStep = forgot.findViewById(R.id.obtain_verify_lin);
        idleUntil(() -> codeStep.getVisibility() == View.VISIBLE);
    }

    /**
     * Submits the code, waits for the new-password step, and checks that the server verified that
     * same code.
     */
    private void toResetStep(ForgotPasswordActivity forgot, String code) {
        type(forgot, R.id.edit_sms_code, code);
        forgot.findViewById(R.id.verify_now_btn).performClick();
        View resetStep = forgot.findViewById(R.id.reset_pwd_lin);
        idleUntil(() -> resetStep.getVisibility() == View.VISIBLE);
        assertEquals(code, last("/api/v1/user/validate_code/verify.json").param("check_code"));
    }

    // ---- helpers ----

    /** The start-up's anonymous login (client id and secret, no account): a token but no password login. */
    static void loginAnonymously(Context app) {
        // The array lets the anonymous listener set a flag that the lambda below reads.
        boolean[] done = new boolean[1];
        // This OAuthClient constructor takes no username or password, unlike the one used by
        // logIn.
        new OAuthClient(app, String.valueOf(EgameSnsApp.getClientId()), EgameSnsApp.getClientSecret(), "10120102").login(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(AuthException e, int code) {
                // Any error fails the test at once instead of leaving idleUntil to run into its
                // 20-second limit.
                throw new AssertionError(e);
            }
        });
        idleUntil(() -> done[0]);
        // An anonymous login yields a token, but not the high-level state that a password login
        // sets.
        assertFalse(UserPrefs.isHighLevel(app));
    }

    /** The text of the latest toast, then forgotten, so the next toast (even the same text) is seen. */
    static String toast() {
        // Posted work runs first, so a toast queued on the main looper is visible.
        idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        // Toasts use a custom view, and the text is read from its toast_text field.
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText()
                .toString();
        forgetToast();
        return text;
    }

    /** Waits for the toast a background request ends with. */
    static String awaitToast() {
        String[] text = new String[1];
        // The assignment inside the condition keeps the text from the passing check, because
        // toast() forgets the toast once it has read it.
        idleUntil(() -> (text[0] = toast()) != null);
        return text[0];
    }

    private static void forgetToast() {
        ShadowToast.reset();
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastResId", -1);
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastText", null);
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    Request last(String path) {
        List<Request> list = server.received(path);
        assertTrue(path + " not received", !list.isEmpty());
        // Returns the most recent request to the path; the assertion above fails the test when
        // none arrived.
        return list.get(list.size() - 1);
    }

    /** The commands GameService was started with since the last call. */
    static List<Integer> serviceCommands() {
        List<Integer> commands = new ArrayList<Integer>();
        Intent intent;
        // Each started service is taken off Robolectric's record, so the next call sees only newer
        // starts.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertEquals(GameService.class.getName(), intent.getComponent().getClassName());
            commands.add(intent.getIntExtra("command", 0));
        }
        return commands;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The phone's SMS store: a provider for "sms" the SDK's observer watches. */
    static ContentResolver smsInbox() {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    static void receiveSms(ContentResolver inbox, String body) {
        ContentValues sms = new ContentValues();
        sms.put("address", "10690000");
        sms.put("body", body);
        sms.put("date", System.currentTimeMillis() + 1);
        // The insert notifies observers of the inbox URI, which is how the SDK learns of the
        // message.
        inbox.insert(Uri.parse("content://sms/inbox"), sms);
    }

    /** An in-memory SMS inbox: insert stores a message and notifies the observers of content://sms. */
    public static final class SmsInbox extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lives as long as the provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query reads the sms table whatever the URI, so the inbox and any other sms URI
            // return the same rows.
            return db.query("sms", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("sms", null, values);
            // Observers are notified only after the row is stored, so one that queries on change
            // sees the new message.
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
