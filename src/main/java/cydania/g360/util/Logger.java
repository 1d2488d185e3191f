package cydania.g360.util;

import android.util.Log;

/**
 * Writes the app's messages to Android's log.
 */
public class Logger {

    /**
     * @param tag     where the message comes from
     * @param message the warning
     */
    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }
}
