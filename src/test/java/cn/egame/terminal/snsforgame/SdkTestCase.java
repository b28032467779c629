package cn.egame.terminal.snsforgame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.egame.terminal.snsforgame.net.AppPaths;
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
        server.stop();
    }

    /** Starts the Application, which reads the manifest and the host file. */
    protected EgameSnsApp app() {
        EgameSnsApp app = (EgameSnsApp) RuntimeEnvironment.getApplication();
        externalPath = AppPaths.externalPath;
        return app;
    }

    /** Runs the main looper until the condition holds: background requests report through it. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
