/*
 * Formats a class, method and error text into one line and writes it as an Android warning or
 * error tagged with the JFS Level 2 role name. Nothing is written unless console logging is
 * enabled in Constants.
 */
package com.dalnelix.jfs.utilities;

import android.annotation.SuppressLint;
import android.util.Log;

@SuppressLint("SdCardPath")
public class ErrorLogger {

    public static void logWarning(String clazz, String method, String error) {
        String message = "Class: " + clazz + " | " + "Method: " + method + " | " + "Error: " + error;
        if (Constants.printLogToConsole) {
            Log.w(Constants.JFS_LEVEL2, message);
        }
    }

    public static void logError(String clazz, String method, String error) {
        if (Constants.printLogToConsole) {
            Log.e(Constants.JFS_LEVEL2, "Class: " + clazz + " | Method: " + method + " | Error: " + error);
        }
    }
}
