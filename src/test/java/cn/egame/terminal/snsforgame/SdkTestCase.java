package cn.egame.terminal.snsforgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.util.SparseArray;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.egame.terminal.snsforgame.net.AccountUtil;
import cn.egame.terminal.snsforgame.net.AuthException;
import cn.egame.terminal.snsforgame.net.LoginListener;
import cn.egame.terminal.snsforgame.net.OAuthClient;
import cn.egame.terminal.snsforgame.net.AppPaths;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.net.HandlerRegistry;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.HttpRequests;
import cn.egame.terminal.snsforgame.net.LocationUtil;
import cn.egame.terminal.snsforgame.net.SnsDataStore;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import standin.server.GameData;
import standin.server.StandInServer;

/**
 * Starts the stand-in game server and points the SDK at it the way a debuggable build is pointed: the
 * first line of egame_address.cfg in external storage, written before the Application starts
 * (robolectric.properties sets lazyApplication).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /** AppPaths computes the external path once per class loader; later tests write the file there. */
    private static String externalPath;

    protected StandInServer server;

    /**
     * Robolectric gives each test fresh preferences, but in one test JVM the SDK's in-memory copies
     * of them (static caches) outlive a test: they are dropped here as a new process would start.
     */
    @Before
    public void forgetCachedPreferences() {
        for (String name : new String[] {"subscriberId", "deviceId", "accountName", "apn", "uid", "nickName"}) {
            ReflectionHelpers.setStaticField(UserPrefs.class, name, "");
        }
        ReflectionHelpers.setStaticField(UserPrefs.class, "account", null);
        ReflectionHelpers.setStaticField(UserPrefs.class, "authState", -1);
        ReflectionHelpers.setStaticField(AppPrefs.class, "selectedCity", null);
        ReflectionHelpers.setStaticField(EgameSns.class, "lastCallTime", 0L);
    }

    @Before
    public void startServer() throws IOException {
        server = new StandInServer().start();
        File dir = externalPath != null ? new File(externalPath) : Environment.getExternalStorageDirectory();
        dir.mkdirs();
        FileWriter writer = new FileWriter(new File(dir, "egame_address.cfg"));
        writer.write(server.host() + "\n");
        writer.close();
    }

    @After
    public void stopServer() {
        drainRequests();
        AccountUtil.release();
        server.stop();
    }

    /**
     * Lets the requests a test left in flight finish and report now, so that no answer lands in the
     * next test and no worker is left retrying against a stopped server.
     */
    private static void drainRequests() {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (busy(AsyncHttpClient.getInstance(), "dispatcher")
                || busy(HttpRequests.class, "queue"))) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the RequestDispatcher in that field has tasks queued or a worker not waiting for one. */
    private static boolean busy(Object owner, String field) {
        Object dispatcher = owner instanceof Class ? ReflectionHelpers.getStaticField((Class<?>) owner, field)
                : ReflectionHelpers.getField(owner, field);
        Object pool = dispatcher == null ? null : ReflectionHelpers.getField(dispatcher, "pool");
        if (pool == null) {
            return false;
        }
        synchronized (pool) {
            if (!ReflectionHelpers.<List<?>>getField(pool, "tasks").isEmpty()) {
                return true;
            }
        }
        for (Object worker : ReflectionHelpers.<List<?>>getField(pool, "workers")) {
            if (((Thread) worker).getState() != Thread.State.WAITING) {
                return true;
            }
        }
        return false;
    }

    /** What else of a test's SDK state lives in statics: dropped as a new process would start. */
    @After
    public void forgetStaticState() {
        if (EgameSnsApp.getApp() == null) {
            return; // nothing of the SDK ran
        }
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastText", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastResId", -1);
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastShownAt", 0L);
        ReflectionHelpers.setStaticField(SnsDataStore.class, "instance", null);
        ReflectionHelpers.<List<?>>getStaticField(LocationUtil.class, "cities").clear();
        ReflectionHelpers.<SparseArray<?>>getStaticField(HandlerRegistry.class, "handlers").clear();
        EgameSnsApp.gameDownloadingArray.clear();
        EgameSnsApp.gameDownloadedArray.clear();
    }

    /** Starts the Application, which reads the manifest and the host file. */
    protected EgameSnsApp app() {
        EgameSnsApp app = (EgameSnsApp) RuntimeEnvironment.getApplication();
        externalPath = AppPaths.externalPath;
        return app;
    }

    /** Logs a player the test seeded on the stand-in in with a password, through the SDK's own OAuth login. */
    protected void logIn(int uid) {
        GameData.User user = server.data.user(uid);
        final int[] done = { 0 };
        new OAuthClient(app(), String.valueOf(EgameSnsApp.getClientId()), EgameSnsApp.getClientSecret(),
                user.phone, user.password, "10120102").login(new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        done[0] = 1;
                    }

                    @Override
                    public void onError(AuthException e, int code) {
                        done[0] = -1;
                    }
                });
        idleUntil(() -> done[0] != 0);
        assertEquals(1, done[0]);
        assertTrue(UserPrefs.isHighLevel(app()));
    }

    /** Runs the main looper until the condition holds: background requests report through it. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
