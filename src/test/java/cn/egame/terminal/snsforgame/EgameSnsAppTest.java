/*
 * Checks what EgameSnsApp reads at start-up: the ids, secret and flags from manifest meta-data,
 * the host from the file SdkTestCase writes, and image loader set-up. It also checks that a
 * missing client_secret or client_id shows the init error toast and stops before the host file is
 * read. Last, it checks how EgameSns.getColorString wraps text.
 */
package cn.egame.terminal.snsforgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.sdk.model.SnsColor;

import com.nostra13.universalimageloader.core.ImageLoader;

public class EgameSnsAppTest extends SdkTestCase {

    @Test
    public void startReadsTheManifestAndTheHostFile() {
        app();
        assertEquals(1001, EgameSnsApp.getGameId());
        assertEquals(2002, EgameSnsApp.getClientId());
        assertEquals("stand-in-secret", EgameSnsApp.getClientSecret());
        assertTrue(EgameSnsApp.isRankSupported());
        assertEquals("http://" + server.host(), EgameSnsApp.getHost());
        assertTrue(EgameSnsApp.isDebugable());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void startWithoutClientSecretOrClientIdShowsTheErrorAndStops() {
        EgameSnsApp first = app();
        // The meta-data bundle belongs to the parsed manifest and is edited in place. Each key is
        // removed from it, and the copy taken in given puts it back in finally.
        Bundle metaData = shadowOf(first.getPackageManager()).getInternalMutablePackageInfo(first.getPackageName())
                .applicationInfo.metaData;
        for (String key : new String[] { "client_secret", "client_id" }) {
            Bundle given = new Bundle(metaData);
            metaData.remove(key);
            ShadowToast.reset();
            // Clearing ToastUtil's remembered resource id lets the same error toast show again on
            // the second pass.
            ReflectionHelpers.setStaticField(ToastUtil.class, "lastResId", -1);
            // A fresh Application is attached to the first one's base context, so onCreate runs
            // again against the edited meta-data.
            EgameSnsApp app = new EgameSnsApp();
            ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
                    ClassParameter.from(Context.class, first.getBaseContext()));
            try {
                app.onCreate();
            } finally {
                // The parsed manifest is shared by the later tests.
                metaData.putAll(given);
            }
            // Runs the main looper's pending work so the toast is in place before it is read.
            shadowOf(Looper.getMainLooper()).idle();

            TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
            assertEquals(key, app.getString(R.string.init_params_error), toast.getText().toString());
            // The host file is not read once the parameters are missing.
            assertFalse(key, EgameSnsApp.isDebugable());
        }
        // The last pass removed client_id, and the id left behind is -1.
        assertEquals(-1, EgameSnsApp.getClientId());
    }

    @Test
    public void colorStringWrapsBlueAndRedOnly() {
        assertEquals("<font color='#429fff'>hi</font>", EgameSns.getColorString("hi", SnsColor.BLUE));
        assertEquals("<font color='#ff642e'>hi</font>", EgameSns.getColorString("hi", SnsColor.RED));
        // With null as the colour, the text comes back with no font tag.
        assertEquals("hi", EgameSns.getColorString("hi", null));
    }
}
