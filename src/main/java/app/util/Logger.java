/*
 * Thin wrapper over android.util.Log in which every log method is gated by the mutable `enabled`
 * flag. All but `warnWithThrowable` wrap the message in brackets, so "x" logs as "[ x ]".
 * `printStackTrace` is gated separately by `stackTraceEnabled`, which starts false, and the two
 * noOp methods do nothing.
 */
package app.util;

import android.util.Log;

public class Logger
{
    /**
     * No method here reads this; `enabled` is the switch that actually gates logging.
     */
    public static final boolean DEBUG = false;

    public static boolean enabled = true;
    public static boolean stackTraceEnabled = false;

    public static void debug(String tag, String message)
    {
        if (enabled)
        {
            Log.d(tag, "[ " + message + " ]");
        }
    }

    public static void noOpWithTag(String tag)
    {

    }

    public static void noOp()
    {

    }

    public static void error(String tag, String message)
    {
        if (enabled)
        {
            Log.e(tag, "[ " + message + " ]");
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable)
    {
        if (enabled)
        {
            Log.e(tag, "[ " + message + " ]", throwable);
        }
    }

    public static void info(String tag, String message)
    {
        if (enabled)
        {
            Log.i(tag, "[ " + message + " ]");
        }
    }

    public static void verbose(String tag, String message)
    {
        if (enabled)
        {
            Log.v(tag, "[ " + message + " ]");
        }
    }

    public static void warn(String tag, String message)
    {
        if (enabled)
        {
            Log.w(tag, "[ " + message + " ]");
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable)
    {
        if (enabled)
        {
            // Passes the message unbracketed, unlike the other log methods.
            Log.w(tag, message, throwable);
        }
    }

    public static void printStackTrace(Exception e)
    {
        if (stackTraceEnabled)
        {
            e.printStackTrace();
        }
    }

}
