/*
 * Thin wrappers over android.util.Log. log, logWithTag and d write at debug level, and logError
 * writes at error level. A call with a null tag or message writes nothing.
 */
package cn.egame.terminal.snsforgame.net;

import android.util.Log;

/**
 * The logging that Logger inherits: messages without a tag go under "SNS_SDK".
 */
public class BaseLogger
{
    private static final String TAG = "SNS_SDK";

    public static void log(String msg)
    {
        log(TAG, msg);
    }

    public static void log(String tag, String msg)
    {
        if (tag != null && msg != null)
        {
            Log.d(tag, msg);
        }
    }

    public static void logWithTag(String tag, String msg)
    {
        log(tag, msg);
    }

    public static void d(String tag, String msg)
    {
        log(tag, msg);
    }

    public static void logError(String tag, String msg)
    {
        if (tag != null && msg != null)
        {
            Log.e(tag, msg);
        }
    }
}
