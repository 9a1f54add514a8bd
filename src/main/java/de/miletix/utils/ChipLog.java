package de.miletix.utils;

import android.util.Log;

/**
 * The app's log: info, debug and error lines under the caller's tag.
 */
public class ChipLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
