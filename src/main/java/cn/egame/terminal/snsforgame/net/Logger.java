/*
 * Static logging facade in which only error writes to the Android log, and only when both tag and
 * message are non-null. The bodies of debug, info, warn and print are empty, so calls to them
 * elsewhere, such as Logger.debug, produce no output.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.util.Log;

/**
 * 日志工具类
 * Adds nothing; all logging comes from BaseLogger.
 */
public final class Logger extends BaseLogger
{
    private static Handler handler = null;
    private static int logLevel = -1;

    public static void debug(String tag, String msg)
    {
    }

    public static void info(String tag, String msg)
    {
    }

    public static void warn(String tag, String msg)
    {
    }

    public static void error(String tag, String msg)
    {
        if (tag != null && msg != null)
        {
            Log.e(tag, msg);
        }
    }

    public static void print(String msg)
    {
    }
}
