/*
 * Drives UserInfoActivity's profile rows and EditNickNameActivity against the in-process server.
 * Each row's change is sent to the update endpoint, shown on the screen, and read back by a fresh
 * profile screen. The nickname travels through an activity result: the editor saves, finishes with
 * nick_edited, and the test hands that result back to the profile. MediaStoreProvider resolves the
 * content URIs that camera and gallery results produce, and HomeTest registers it too. Toast
 * helpers and endpoint paths come from HomeTest.
 */
package cn.egame.terminal.snsforgame.home;

import static cn.egame.terminal.snsforgame.home.HomeTest.INFO;
import static cn.egame.terminal.snsforgame.home.HomeTest.UPLOAD;
import static cn.egame.terminal.snsforgame.home.HomeTest.awaitToast;
import static cn.egame.terminal.snsforgame.home.HomeTest.picture;
import static cn.egame.terminal.snsforgame.home.HomeTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;
import standin.server.Request;

/** B8 the profile rows and the nickname editor, each change saved on the stand-in and shown. */
public class ProfileTest extends SdkTestCase {
    private static final String UPDATE = "/api/v1/user/update_info.json";

    private EgameSnsApp app;
    private int me;

    @Before
    public void logInAnn() {
        app = app();
        me = server.data.addAccount("13700000001", "secret1", "Ann");
        logIn(me);
        // Reading a toast here drops any toast left by the login, so the first toast a test reads
        // is its own.
        toast();
    }

    /**
     * The device's media store as far as a camera intent needs it: an app targeting API 16 hands the camera a
     * file address, which the platform has the media store scan into a content address. A gallery's content
     * address reads as DCIM/me.png, its path in the data column, which is not the second one.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Every method name gets the same answer: the content URI for media item 1 under
         * EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The query ignores its arguments and always returns one row. That row's _data column
            // is DCIM/me.png in external storage, so every media URI resolves to that file.
            MatrixCursor row = new MatrixCursor(new String[] { "_id", "_display_name", "_data" });
            row.addRow(new Object[] { 1, "me.png", new File(Environment.getExternalStorageDirectory(), "DCIM/me.png") });
            return row;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    private UserInfoActivity openProfile() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Waits until the activity has fetched the user item that fills the rows.
        idleUntil(() -> UserInfoActivity.getUserItem(info) != null);
        return info;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Request lastUpdate() {
        // Returns the newest recorded update request, which is the one each row's check reads.
        return server.received(UPDATE).get(server.received(UPDATE).size() - 1);
    }

    /** Sets the date on the open picker and presses its OK button. */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in Calendar, so pickDate(1990, 2, 5) picks March 5.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eachRowSavesItsChangeAndTheStandInKeepsIt() throws IOException {
        UserInfoActivity info = openProfile();
        assertEquals("13700000001", text(info, R.id.textaccount));
        // The account row shows the phone login but is disabled, and an unset sex shows fill_in.
        assertFalse(info.findViewById(R.id.account).isEnabled());
        assertEquals(app.getString(R.string.fill_in), text(info, R.id.textsex));

        // Nickname: the editor starts from the shown name; its saved name comes back here.
        info.findViewById(R.id.nickname).performClick();
        IntentForResult nick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(105, nick.requestCode);
        assertEquals("Ann", nick.intent.getStringExtra("nick_name"));
        // The editor is built from the captured intent, so it starts with nick_name. It sends the
        // update itself before finishing, and its result is then handed back to the profile.
        EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class, nick.intent).setup().get();
        ((EditText) edit.findViewById(R.id.nickedit)).setText("Anna_2");
        edit.findViewById(R.id.editnickok).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("Anna_2", lastUpdate().param("nickname"));
        shadowOf(info).receiveResult(nick.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Anna_2", text(info, R.id.textnickname));

        // Sex: the dialog's choice.
        info.findViewById(R.id.sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.femaleRadioBtn).performClick();
        sex.findViewById(R.id.positive).performClick();
        // Choosing the female radio shows "女" and sends sex=2.
        idleUntil(() -> "女".equals(text(info, R.id.textsex)));
        assertEquals("2", lastUpdate().param("sex"));

        // Birthday: a date after today is refused; 1990-03-05 is saved without zero padding.
        int updates = server.received(UPDATE).size();
        info.findViewById(R.id.birthday).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals(app.getString(R.string.toast_date), toast());
        assertEquals(updates, server.received(UPDATE).size());
        info.findViewById(R.id.birthday).performClick();
        pickDate(1990, 2, 5);
        // Month index 2 plus 1 gives 3, and no zero is added, so the date shows and is sent as
        // "1990-3-5".
        idleUntil(() -> "1990-3-5".equals(text(info, R.id.textbirthday)));
        assertEquals("1990-3-5", lastUpdate().param("birthday"));

        // Area: the city screen's choice.
        info.findViewById(R.id.area).performClick();
        IntentForResult city = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), city.intent.getComponent().getClassName());
        assertEquals(104, city.requestCode);
        // The city screen answers with province_name and city_name. The city is shown, and the
        // province is sent with the update.
        shadowOf(info).receiveResult(city.intent, Activity.RESULT_OK,
                new Intent().putExtra("province_name", "广东").putExtra("city_name", "深圳"));
        idleUntil(() -> "深圳".equals(text(info, R.id.textcity)));
        assertEquals("广东", lastUpdate().param("province"));

        // Avatar: the camera's picture is uploaded, then the profile's avatar is asked again.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        info.findViewById(R.id.headicon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(101, camera.requestCode);
        // The camera result carries no data. The upload then reads avatarTemp.png from external
        // storage, which is written here before the result arrives.
        picture("avatarTemp.png");
        int infoCalls = server.received(INFO).size();
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.toast_image_upload_success), awaitToast());
        // Exactly one upload so far. The profile then asks INFO again for the new avatar.
        assertEquals(1, server.received(UPLOAD).size());
        idleUntil(() -> server.received(INFO).size() > infoCalls);
        // The gallery's content address: the picture at the row's path is uploaded.
        String path = picture("DCIM/me.png").getPath();
        info.findViewById(R.id.headicon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.getphoto).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals(app.getString(R.string.toast_image_upload_success), awaitToast());
        assertTrue(server.received(UPLOAD).get(1).body.contains("filename=\"" + path + "\""));

        // A new profile screen shows what the stand-in kept.
        UserInfoActivity again = openProfile();
        assertEquals("Anna_2", text(again, R.id.textnickname));
        assertEquals("女", text(again, R.id.textsex));
        assertEquals("1990-3-5", text(again, R.id.textbirthday));
        assertEquals("深圳", text(again, R.id.textcity));
        assertEquals(server.data.user(me).headUrl, UserInfoActivity.getUserItem(again).getAvatarUrl());
    }

    @Test
    public void theNicknameIsCheckedAndUnsavedEditsAreAskedAbout() {
        EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class,
                new Intent().putExtra("nick_name", "Ann")).setup().get();
        EditText input = (EditText) edit.findViewById(R.id.nickedit);
        // Each pair gives an input and the resource name of the toast it must produce. A blank
        // name gives toast_nick_empty. A single letter and a nine-character name both give
        // toast_nick_format. A space with punctuation gives toast_nick_filter_error.
        String[][] refused = { { "  ", "toast_nick_empty" }, { "B", "toast_nick_format" },
                { "一二三四五六七八九", "toast_nick_format" }, { "Bo b!", "toast_nick_filter_error" } };
        for (String[] name : refused) {
            input.setText(name[0]);
            edit.findViewById(R.id.editnickok).performClick();
            // The rejected input is the assertion message, so a failure names which input passed.
            // The toast is looked up through getIdentifier.
            assertEquals(name[0], app.getString(app.getResources().getIdentifier(name[1], "string",
                    app.getPackageName())), toast());
        }
        assertTrue(server.received(UPDATE).isEmpty());

        // A failed save keeps the editor open.
        input.setText("Bob");
        server.data.unavailable.add(UPDATE);
        edit.findViewById(R.id.editnickok).performClick();
        // The failed save shows upload_error and leaves the editor open. It is the one UPDATE
        // request counted after the discard.
        assertEquals(app.getString(R.string.upload_error), awaitToast());
        assertFalse(edit.isFinishing());
        server.data.unavailable.remove(UPDATE);

        // Back with an edit asks: discard closes without saving, save saves.
        edit.findViewById(R.id.iv_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.nick_save), ((TextView) ask.findViewById(R.id.message)).getText());
        // Discarding finishes the editor without a new request, so the count stays at 1.
        ask.findViewById(R.id.negative).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(1, server.received(UPDATE).size());

        EditNickNameActivity again = Robolectric.buildActivity(EditNickNameActivity.class,
                new Intent().putExtra("nick_name", "Ann")).setup().get();
        ((EditText) again.findViewById(R.id.nickedit)).setText("鲍勃");
        // The hardware back key asks the same question as the back view. Saving finishes with
        // RESULT_OK and nick_edited, and updates both the server and EgameSnsApp.
        again.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idleUntil(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("鲍勃", shadowOf(again).getResultIntent().getStringExtra("nick_edited"));
        assertEquals("鲍勃", server.data.user(me).nickname);
        assertEquals("鲍勃", EgameSnsApp.getNickName());

        // Back without an edit just closes.
        EditNickNameActivity third = Robolectric.buildActivity(EditNickNameActivity.class,
                new Intent().putExtra("nick_name", "鲍勃")).setup().get();
        // Clearing the shadow's dialogs first means the null check proves that this back press
        // opened none.
        ShadowDialog.reset();
        third.findViewById(R.id.iv_back).performClick();
        assertTrue(third.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
