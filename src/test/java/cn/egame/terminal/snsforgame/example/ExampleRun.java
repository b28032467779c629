package cn.egame.terminal.snsforgame.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.SdkTestCase;
import com.example.game.ExampleGameActivity;

/**
 * Starts the example game (example/) under Robolectric against the stand-in game server, prints
 * what its screen shows (the texts of the visible views of each window, and the toasts) and writes
 * target/example/screen.png. Run by `mvn test -Pexample`, which packages example/AndroidManifest.xml.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleRun extends SdkTestCase {

    @Test
    public void startTheExampleGame() throws Exception {
        EgameSnsApp app = app();
        server.data.addGame(EgameSnsApp.getGameId(), "Star Jumper");
        // The launcher puts the game on top, which the SDK checks before it greets the player.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ExampleGameActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        WindowManager wm = (WindowManager) game.get().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        // Started: logged in on the stand-in, the game's details loaded, the menu's windows added.
        idleUntil(() -> !server.received("/api/v2/sns/game/detailinfo.json").isEmpty()
                && !server.received("/api/v2/sns/game/user/login.json").isEmpty()
                && windows.getViews().size() >= 3);
        // The menu's buttons fly out (animations on the looper's clock).
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        System.out.println("== The example game's screen ==");
        Rect screen = new Rect(0, 0, game.get().getWindow().getDecorView().getWidth(),
                game.get().getWindow().getDecorView().getHeight());
        Bitmap shot = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.BLACK);
        for (View root : windows.getViews()) {
            if (root.getVisibility() != View.VISIBLE) {
                continue;
            }
            List<String> texts = new ArrayList<String>();
            collectTexts(root, texts);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            String name = root == game.get().getWindow().getDecorView() ? "the game"
                    : root.getClass().getSimpleName().equals("DecorView") ? "a dialog" : root.getClass().getSimpleName();
            System.out.println("window " + name + ": " + texts);
            Rect at = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity, root.getWidth(), root.getHeight(),
                    screen, lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        for (Toast toast : shadowOf(app).getShownToasts()) {
            List<String> texts = new ArrayList<String>();
            collectTexts(toast.getView(), texts);
            System.out.println("toast: " + texts);
        }
        File png = new File("target/example/screen.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());

        // The game ends: the SDK logs out.
        game.get().finish();
        game.pause().stop().destroy();
        idleUntil(() -> !server.received("/api/v2/sns/game/user/logout.json").isEmpty());
        System.out.println("requests the stand-in received: " + server.received());
        assertTrue(png.length() > 0);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
