/*
 * Thin wrappers over Android's Log that print only when Constants.printLogToConsole is true, so as
 * set they print nothing.
 */
package com.dalnelix.jfs.utilities;

import android.util.Log;

public class DebugLogger {

    public static void logVerbose(String tag, String message) {
        if (Constants.printLogToConsole) {
            Log.v(tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (Constants.printLogToConsole) {
            Log.i(tag, message);
        }
    }
}
