package de.miletix.videoplayer;

import android.util.Log;

/**
 * Google Guidelines
 * ---------------------------------------------------------
 * Log.v(String tag, String msg) -> verbose
 * Log.d(String tag, String msg) -> debug
 * Log.i(String tag, String msg) -> info
 * Log.w(String tag, String msg) -> warning
 * Log.e(String tag, String msg) -> error
 * ---------------------------------------------------------
 */
public class ChipVideoLog {

    /**
     * False by default, so nothing is logged, errors included, until setLogLevel(true) is called.
     */
    private static boolean debug;

    /**
     * The flag is static and applies to every caller in the process.
     */
    public static void setLogLevel(boolean debug) {
        ChipVideoLog.debug = debug;
    }

    public static void v(String tag, String message) {
        if (debug)
            Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        if (debug)
            Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        if (debug)
            Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        if (debug)
            Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (debug)
            Log.e(tag, message);
    }
}
