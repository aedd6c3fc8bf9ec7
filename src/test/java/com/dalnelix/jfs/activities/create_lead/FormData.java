package com.dalnelix.jfs.activities.create_lead;


import android.content.Context;
import android.database.Cursor;


import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;


import net.sqlcipher.database.SQLiteDatabase;




/**
 * The app's own database for the create-area tests: a fresh helper on it and a read of one value.
 * The api-keys settings come from the test run.
 */
public final class FormData {

    private FormData() {
    }

    /** A fresh helper on this test's database, with the position code the screens read. */
    public static SQLiteDatabase open(Context context) {
        LeadDatabaseHelper.instance = null;
        AppUtils.saveString(Constants.POSITION_CODE, "P100", context);
        return LeadDatabaseHelper.getInstance(context).getWritableDatabase(System.getProperty("api-keys.getDBKey"));
    }

    /** The first column of the first row of a query on the app's database (the app closes its handle), or null. */
    public static String first(String sql, String... args) {
        Cursor cursor = LeadDatabaseHelper.instance.getWritableDatabase(System.getProperty("api-keys.getDBKey")).rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
