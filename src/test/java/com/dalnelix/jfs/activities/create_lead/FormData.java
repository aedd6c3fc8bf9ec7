package com.dalnelix.jfs.activities.create_lead;


import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;


import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;


import net.sqlcipher.database.SQLiteDatabase;




/**
 * Test data for the create-area screens: form parameters and LOVs in the app's own database. The
 * api-keys settings come from the test run.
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

    /** One TRL_WEBON_FORM_PARAM_MST row; every other column is "". */
    public static void webon(SQLiteDatabase db, String formId, String group, int seq, String jsonName,
                             String label, String dataType, String minLength, String fixedValue, String reloadId) {
        ContentValues row = new ContentValues();
        for (String column : new String[]{"param_id", "param_desc", "limit_date", "param_seq_label", "max_length",
                "max_value", "min_value", "default_value", "paramter_id", "textbox_type", "parent_control_id",
                "effective_date", "ineffective_date", "internal_flag", "created_date", "created_by", "modified_date",
                "modified_by", "parent_form_id", "parent_param_val", "parent_json_name", "parent_form_action",
                "is_enable_for_dvu", "is_enable_for_rcu", "is_enable_for_bxm", "param_action", "fetch_pos",
                "param_group_seq", "datacolumn", "datatablename", "fetch_reload_table"}) {
            row.put(column, "");
        }
        row.put("param_id", jsonName);
        row.put("form_id", formId);
        row.put("param_group", group);
        row.put("param_seq", String.valueOf(seq));
        row.put("json_name", jsonName);
        row.put("param_name", label);
        row.put("data_type", dataType);
        row.put("mandatory", "1");
        row.put("min_length", minLength);
        row.put("max_length", "50");
        row.put("is_enabled", "Y");
        row.put("fixed_value", fixedValue);
        row.put("cg_reload_process_id", reloadId);
        db.insert("TRL_WEBON_FORM_PARAM_MST", null, row);
    }

    public static void lov(SQLiteDatabase db, String property, String code, String desc) {
        ContentValues row = new ContentValues();
        row.put("lov_id", property + code);
        row.put("property", property);
        row.put("value_code", code);
        row.put("value_desc", desc);
        row.put("parent_property", "");
        row.put("parent_code", "");
        row.put("value_sequence", "1");
        row.put("parent_values", "");
        db.insert("LOV_MASTER", null, row);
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
