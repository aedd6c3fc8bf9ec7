package com.dalnelix.jfs.database;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.Bean_Webon;
import com.dalnelix.jfs.pojo.EmployeeRef;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import org.json.JSONObject;

public class LeadDatabaseHelper extends SQLiteOpenHelper {
    public Context context;

    private String leadIdColumn = "lead_id";

    private static String dataDirPrefix = "/data/data/";
    private static String databasesDir = "/databases/";

    private static String dbName = "";

    public static LeadDatabaseHelper instance;
    private static String dbPath = "";
    SQLiteDatabase database;
    Cursor cursor;

    public LeadDatabaseHelper(Context context) {
        super(context, "jfs_lms.db", null, 2);
        copyDatabaseIfAbsent(context);
        this.context = context;
    }

    private String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    public static String getDatabaseDirPath(Context context) {
        return dataDirPrefix + context.getPackageName() + databasesDir;
    }

    public static String getDatabaseFilePath(Context context) {
        dbPath = context.getFilesDir().getParent() + "/databases/jfs_lms.db";
        return dbPath;
    }

    public static LeadDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LeadDatabaseHelper(context.getApplicationContext());
            dbName = "/data/data/" + context.getApplicationContext().getPackageName() + "/files/";
        }
        return instance;
    }

    public static void copyDatabaseIfAbsent(Context context) {
        if (!databaseExists(context)) {
            try {
                copyAssetDatabase(context.getApplicationContext(), new File(getDatabaseFilePath(context)), new File(getDatabaseDirPath(context)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void copyAssetDatabase(final Context inContext, final File output, File dbDir) {

        try {

            InputStream is = null;
            OutputStream os = new FileOutputStream(output);

            is = inContext.getAssets().open("jfs_lms.db");

            // Copy in chunks of 1K bytes
            byte[] buffer = new byte[1024];
            int length = 0;

            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            is.close();

            os.flush();

            os.close();


        } catch (IOException e) {
        }


        encryptDatabase(output, inContext);

        // decrypts and exports to external storage for viewing
        decryptDatabase(inContext);

    }

    public static String exportToExternalStorage(File inputFile) throws IOException {
        InputStream is = new FileInputStream(inputFile);
        String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String outputFileName = externalStorage + "/jfs_lms.db";
        File outputFile = new File(outputFileName);
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }
        OutputStream os = new FileOutputStream(outputFile);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        os.flush();
        os.close();

        return outputFileName;
    }

    private String buildFullName(org.json.JSONObject formjson) {
        String projectName = "";
        if (!TextUtils.isEmpty(formjson.optString("x_promoter_fname"))) {
            projectName = formjson.optString("x_promoter_fname");

            if (!TextUtils.isEmpty(formjson.optString("x_promoter_mname"))) {
                projectName = projectName + " " + formjson.optString("x_promoter_mname");
            }

            if (!TextUtils.isEmpty(formjson.optString("x_promoter_lname"))) {
                projectName = projectName + " " + formjson.optString("x_promoter_lname");
            }
        } else {
            projectName = formjson.optString("x_lead_fname");
            if (!TextUtils.isEmpty(formjson.optString("x_lead_mname"))) {
                projectName = projectName + " " + formjson.optString("x_lead_mname");
            }

            if (!TextUtils.isEmpty(formjson.optString("x_lead_lname"))) {
                projectName = projectName + " " + formjson.optString("x_lead_lname");
            }
        }
        return projectName;
    }

    public static String decryptDatabase(Context inContext) {
        String db_key = "YOUR_DB_PASSWORD";
        String externalStorage = db_key;
        File f = new File("/data/data/" + inContext.getPackageName() + "/databases/");
        if (!f.exists()) {
            f.mkdir();
        }
        try {
            File newFile = new File(inContext.getDatabasePath("jfs_lms.db").getParent() +
                    "/decrypted_jfs_lms.db");
            File backup = File.createTempFile("sqlcipherutils", "tmp", inContext.getCacheDir());

            SQLiteDatabase existingDB = SQLiteDatabase.openDatabase(inContext.getDatabasePath("jfs_lms.db").getPath(),
                    db_key, null, SQLiteDatabase.OPEN_READWRITE);

            existingDB.rawExecSQL(String.format(" PRAGMA key = '%s';", db_key));

            existingDB.rawExecSQL(String.format("ATTACH DATABASE '%s' AS decrypted KEY '%s';", backup.getAbsolutePath(), db_key));

            existingDB.rawExecSQL("SELECT sqlcipher_export('decrypted')");

            existingDB.rawExecSQL("DETACH DATABASE decrypted;");

            int version = existingDB.getVersion();

            existingDB.close();


            SQLiteDatabase backupDB = SQLiteDatabase.openDatabase(backup.getAbsolutePath(), db_key, null, SQLiteDatabase.OPEN_READWRITE);

            backupDB.setVersion(version);

            backupDB.close();

            backup.renameTo(newFile);


            externalStorage =  exportToExternalStorage(newFile);

            newFile.delete();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return externalStorage;
    }

    public static void encryptDatabase(File inFile, Context inContext) {
        try {
            File backup = File.createTempFile("sqlcipherutils", "tmp", inContext.getCacheDir());

            SQLiteDatabase backupDB = SQLiteDatabase.openDatabase(inFile.getAbsolutePath(), "",
                    null, SQLiteDatabase.OPEN_READWRITE);

            String sql = String.format(
                    "ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                    backup.getAbsolutePath(),
                    "YOUR_DB_PASSWORD"
            );
            backupDB.rawExecSQL(sql);

            backupDB.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            backupDB.rawExecSQL("DETACH DATABASE encrypted;");

            int version = backupDB.getVersion();
            backupDB.close();

            SQLiteDatabase encryptedDB = SQLiteDatabase.openDatabase(backup.getAbsolutePath(),
                    "YOUR_DB_PASSWORD", null, SQLiteDatabase.OPEN_READWRITE);


            encryptedDB.setVersion(version);

            encryptedDB.close();

            inFile.delete();
            backup.renameTo(inFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean databaseExists(Context context) {
        File dbFile = new File(getDatabaseFilePath(context));
        return dbFile.exists() && !dbFile.isDirectory();
    }

    public String getBranchAssignLevel(String positionCode) {
        String result = "";
        try {
            String selectQuery = "SELECT  branch_assign_level FROM dlms_emp_mst WHERE positioncode  = ?  limit 1";


            openDatabase();
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(positionCode)});


            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("branch_assign_level"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {
            }
        }

        return result;
    }

    public int countUnsyncedLeads(String positionId) {
        int count = 0;
        try {
            openDatabase();

            String selectQuery = "SELECT  * FROM lead_master WHERE position_id = ? and  rec_sync_timestamp= 'N'";


            android.database.Cursor cursor1 = database.rawQuery(selectQuery, new String[]{String.valueOf(positionId)});

            if (cursor1 != null) {
                count = cursor1.getCount();
                cursor1.close();
            }

            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }

        return count;
    }

    public ArrayList<String> getDashboardTopData() {
        ArrayList<String> dashboardDataList = new ArrayList<>();

        try {
            openDatabase();

            String selectQuery = "SELECT  * FROM dashboard_top_dynamic_data ";


            cursor = database.rawQuery(selectQuery, null);


            if (cursor.moveToFirst()) {
                dashboardDataList.add(cursor.getString(cursor.getColumnIndex("data")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {
            }
        }

        return dashboardDataList;
    }

    public ArrayList getWebonFormParams(Context context, String item, String strLeadId) {
        cursor = null;
        ArrayList itemList = new ArrayList();

        String sql = "select * from " + "TRL_WEBON_FORM_PARAM_MST" + " where " + "PARAM_GROUP" + " = ?" + " and " + "FORM_ID" + " = ?";
        try {
            openDatabase();
            cursor = database.rawQuery(sql, new String[]{String.valueOf(item), String.valueOf(strLeadId)});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    org.json.JSONObject json = new org.json.JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        json.putOpt(cursor.getColumnName(i).toLowerCase(), cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
                    }
                    Bean_Webon formElement = new Gson().fromJson(json.toString(), Bean_Webon.class);
                    itemList.add(formElement);
                } while (cursor.moveToNext());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                closeDatabase();
                cursor.close();
            } catch (Exception e) {
            }
        }
        return itemList;
    }

    public ArrayList<String> getDashboardTopAssetData() {
        ArrayList<String> dashboardDataList = new ArrayList<>();

        try {
            openDatabase();

            String selectQuery = "SELECT  * FROM dashboard_top_dynamic_data_asset ";


            cursor = database.rawQuery(selectQuery, null);


            if (cursor.moveToFirst()) {
                dashboardDataList.add(cursor.getString(cursor.getColumnIndex("data")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {
            }
        }

        return dashboardDataList;
    }

    public ArrayList getOfferingInformationParams(String strLeadId) {
        cursor = null;
        ArrayList itemList = new ArrayList();

        String sql = "select * from " + "TRL_WEBON_FORM_PARAM_MST" + " where " + "PARAM_GROUP" + " = 'Offering Information'" + " and " + "FORM_ID" + " = ?";
        try {
            openDatabase();
            cursor = database.rawQuery(sql, new String[]{String.valueOf(strLeadId)});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    org.json.JSONObject json = new org.json.JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        json.putOpt(cursor.getColumnName(i).toLowerCase(), cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
                    }
                    Bean_Webon formElement = new Gson().fromJson(json.toString(), Bean_Webon.class);
                    itemList.add(formElement);
                } while (cursor.moveToNext());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                closeDatabase();
                cursor.close();
            } catch (Exception e) {
            }
        }
        return itemList;
    }

    public ArrayList<String> getDashboardBottomData() {
        ArrayList<String> dashboardDataList = new ArrayList<>();

        try {
            openDatabase();

            String selectQuery = "SELECT  * FROM dashboard_bottom_dynamic_data ";


            cursor = database.rawQuery(selectQuery, null);


            if (cursor.moveToFirst()) {
                dashboardDataList.add(cursor.getString(cursor.getColumnIndex("data")));
                dashboardDataList.add(cursor.getString(cursor.getColumnIndex("syncTime")));

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {
            }
        }

        return dashboardDataList;
    }

    public ArrayList<Bean_Lov> getEmployeeLovs(String hierarchy_id) {
        ArrayList<Bean_Lov> employeeLovs = new ArrayList<>();
        Bean_Lov model;
        android.database.Cursor cursor = null;

        try {
            String selectQuery = "";
            String[] selectionArgs = null;
            if (!hierarchy_id.isEmpty()) {
                selectQuery = " SELECT * FROM dlms_emp_mst where emp_hierarchy_id like ? and emp_id !=?";
                String condition = "%" + hierarchy_id + "%";

                selectionArgs = new String[]{condition, hierarchy_id};
            }

            openDatabase();
            cursor = database.rawQuery(selectQuery, selectionArgs);

            // no rows yields null rather than an empty list
            if (!cursor.moveToFirst()) {
                return null;
            }

            // looping through all rows and adding to list
            do {
                model = new Bean_Lov();
                model.setValueCode(cursor.getString(cursor.getColumnIndex("emp_id")));
                model.setValueDesc(cursor.getString(cursor.getColumnIndex("emp_name")) + "-" + cursor.getString(cursor.getColumnIndex("emp_code")));
                employeeLovs.add(model);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return employeeLovs;
    }

    public ArrayList<String> getDashboardBottomAssetData() {
        ArrayList<String> dashboardDataList = new ArrayList<>();

        try {
            openDatabase();

            String selectQuery = "SELECT  * FROM dashboard_bottom_dynamic_data_asset ";


            cursor = database.rawQuery(selectQuery, null);


            if (cursor.moveToFirst()) {
                dashboardDataList.add(cursor.getString(cursor.getColumnIndex("data")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {
            }
        }
        return dashboardDataList;
    }

    public ArrayList<EmployeeRef> getEmployeeItems(String hierarchy_id) {
        ArrayList<EmployeeRef> employeeRecords = new ArrayList<>();

        EmployeeRef model;

        android.database.Cursor cursor = null;

        try {
            String selectQuery = "";
            String[] selectionArgs = null;

            if (!hierarchy_id.isEmpty()) {
                selectQuery = " SELECT * FROM dlms_emp_mst where emp_hierarchy_id like ? and emp_id !=?";

                String condition = "%" + hierarchy_id + "%";

                selectionArgs = new String[]{condition, hierarchy_id};
            }

            openDatabase();
            cursor = database.rawQuery(selectQuery, selectionArgs);

            // no rows yields null rather than an empty list
            if (!cursor.moveToFirst()) {
                return null;
            }

            // looping through all rows
            do {
                model = new EmployeeRef();
                model.setEmpId(cursor.getString(cursor.getColumnIndex("emp_id")));
                model.setEmpName(cursor.getString(cursor.getColumnIndex("emp_name")) + "-" + cursor.getString(cursor.getColumnIndex("emp_code")));
                employeeRecords.add(model);
            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            closeDatabase();

        }
        return employeeRecords;
    }

    public String getFormType(String positionCode) {
        String result = "";
        try {
            String selectQuery = "SELECT  form_type FROM dlms_emp_mst WHERE positioncode  = ?  limit 1";


            openDatabase();
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(positionCode)});

            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("form_type"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {
            }
        }

        return result;
    }

}
