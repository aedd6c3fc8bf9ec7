package com.dalnelix.jfs.utilities;

import android.content.Context;

/**
 * Keeps the signed-in user's name with the other session values of SessionPrefs.
 */
public class SessionUtils {

	public static void saveUsername(Context context, String username) {
		SessionPrefs.putStringPref(context, "USERNAME", username);
	}
}
