/*
 * Stores each boolean flag in its own private preferences file named after the key, so each file
 * holds one entry.
 */
package com.lanrolia.platwareclient.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    public static void setBooleanPreference(Context context, String key, boolean value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        // The file is emptied before the new value is written, so it ends with only this key.
        prefsEditor.clear();
        prefsEditor.apply();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    public static boolean getBooleanPreference(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // An unset key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }
}
