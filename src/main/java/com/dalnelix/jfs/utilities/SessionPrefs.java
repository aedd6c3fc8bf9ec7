/*
 * Static helpers that store a session id and several dialog and sync flags in the app's default
 * SharedPreferences for whatever Context is passed. Setters go through putStringPref or
 * putBooleanPref, and each of these opens an editor and commits synchronously. getSessionId reads
 * the same SESSIONID key back.
 */
package com.dalnelix.jfs.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SessionPrefs extends PreferenceActivity {

	public static void setSessionId(Context context, String sessionId) {
		putStringPref(context, "SESSIONID", sessionId);
	}

	/**
	 * Returns an empty string when no session id has been stored.
	 */
	public static String getSessionId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("SESSIONID", "");
	}

	/**
	 * Each flag setter writes under its own fixed key; the keys are case-sensitive, so
	 * sessionDialog and mSessionDialog are separate entries.
	 */
	public static void setSessionDialog(Context context, boolean flag) {
		putBooleanPref(context, "sessionDialog", flag);
	}

	public static void setMaxSessionDialog(Context context, boolean flag) {
		putBooleanPref(context, "maxSessionDialog", flag);
	}

	public static void setMSessionDialog(Context context, boolean flag) {
		putBooleanPref(context, "mSessionDialog", flag);
	}

	public static void setManualSync(Context context, boolean flag) {
		putBooleanPref(context, "MANUAL_SYNC", flag);
	}

	public static void putBooleanPref(Context context, final String key,
	                                  final boolean value) {
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		// commit writes before returning, and its boolean result is not passed back to callers.
		editor.commit();
	}

	public static void putStringPref(Context context, final String key,
	                                 final String val) {
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, val);
		editor.commit();
	}

}
