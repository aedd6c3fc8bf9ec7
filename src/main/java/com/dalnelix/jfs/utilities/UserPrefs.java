package com.dalnelix.jfs.utilities;

import android.content.Context;

/**
 * The signed-in user's level is the role stored under "EMPLOYEE_ROLE", e.g. "JFS Level 2".
 */
public class UserPrefs {

	public static String getUserLevel(Context context) {
		return AppUtils.getStringPref("EMPLOYEE_ROLE", "", context);
	}
}
