/*
 * Posts toasts to a main-looper handler so any thread can call it, and drops repeats of the same
 * text or resource within 2500 ms for short toasts or 5000 ms for long ones. Text and resource
 * histories are kept apart, but they share one timestamp.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.widget.Toast;

import cn.egame.terminal.snsforgame.EgameSnsApp;

public final class ToastUtil {

    private static CharSequence lastText = null;
    private static int lastResId = -1;
    private static long lastShownAt = 0L;

    private static Handler handler;

    static {
        // Needs the application instance when the class first loads.
        handler = new ToastHandler(EgameSnsApp.getApp().getMainLooper());
    }

    public static void showShortText(CharSequence text) {
        if (text == null) {
            return;
        }
        // Example: the same text at 0 ms and again at 2000 ms shows once; at 3000 ms it shows
        // again. Any toast shown in between resets the shared timer.
        if (text.equals(lastText) && System.currentTimeMillis() - lastShownAt < 2500) {
            return;
        }
        lastText = text;
        handler.sendMessage(handler.obtainMessage(0, Toast.LENGTH_SHORT, -1, text));
        lastShownAt = System.currentTimeMillis();
    }

    /**
     * Centred toasts are never dropped and leave lastText alone, but they do reset the shared
     * timer.
     */
    public static void showCenteredText(CharSequence text) {
        if (text == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(1, Toast.LENGTH_SHORT, -1, text));
        lastShownAt = System.currentTimeMillis();
    }

    public static void showShortRes(int resId) {
        if (lastResId == resId && System.currentTimeMillis() - lastShownAt < 2500) {
            return;
        }
        lastResId = resId;
        // arg2 carries the resource id and obj is null, so the handler looks the string up.
        handler.sendMessage(handler.obtainMessage(0, Toast.LENGTH_SHORT, resId, null));
        lastShownAt = System.currentTimeMillis();
    }

    public static void showLongText(CharSequence text) {
        if (text == null) {
            return;
        }
        if (text.equals(lastText) && System.currentTimeMillis() - lastShownAt < 5000) {
            return;
        }
        lastText = text;
        handler.sendMessage(handler.obtainMessage(0, Toast.LENGTH_LONG, -1, text));
        lastShownAt = System.currentTimeMillis();
    }

    public static void showLongRes(int resId) {
        if (lastResId == resId && System.currentTimeMillis() - lastShownAt < 5000) {
            return;
        }
        lastResId = resId;
        handler.sendMessage(handler.obtainMessage(0, Toast.LENGTH_LONG, resId, null));
        lastShownAt = System.currentTimeMillis();
    }
}
