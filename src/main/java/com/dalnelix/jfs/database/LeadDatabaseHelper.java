/*
 * Wraps the app's SQLCipher-encrypted jfs_lms.db in one shared SQLiteOpenHelper that reads and
 * writes lead, DSR lead, employee, LOV, product, disposition, dashboard and notification tables.
 * On construction the file is copied from the app assets if it is absent and re-encrypted in place
 * under the key from getDBKey, the key the sync engine's DatabaseManager also uses. Most methods
 * follow one pattern: openDatabase reopens the shared database field if needed, a bound rawQuery
 * or ContentValues write runs, and a finally block closes the cursor and calls closeDatabase.
 * Calls share that field, and some share the cursor field, so calls on the shared instance must
 * not overlap. Errors are mostly caught and printed; readers then return an empty value, zero or
 * null, and writers return false.
 */
package com.dalnelix.jfs.database;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import com.dalnelix.jfs.activities.Calendar.CalendarEvent;
import com.dalnelix.jfs.pojo.Bean_Dsr_Lead;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.Bean_Webon;
import com.dalnelix.jfs.pojo.DateTimeMessage;
import com.dalnelix.jfs.pojo.EmployeeDetail;
import com.dalnelix.jfs.pojo.EmployeeRef;
import com.dalnelix.jfs.pojo.LocationInfo;
import com.dalnelix.jfs.pojo.ProspectInfo;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.google.gson.Gson;
import com.lanrolia.platwareclient.datastore.DatabaseManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every instance opens the same jfs_lms.db file at helper version 2. onCreate and onUpgrade are
 * empty, so the tables come only from the asset file the constructor copies, and a version change
 * runs no migration. Read methods map rows onto the pojo beans either column by column or through
 * JSON and Gson. Most write methods build ContentValues and set rec_sync_status to 'N' and
 * is_completed to 'Y' on the rows they touch, and countUnsyncedLeads counts rows in that state.
 */
@SuppressWarnings("ALL")
public class LeadDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to getDBKey on every open. getInstance supplies the application context, so the
     * shared helper does not keep an activity alive.
     */
    public Context context;

    private String leadIdColumn = "lead_id";

    /**
     * Prefix and suffix that getDatabaseDirPath wraps around the package name; for package p the
     * result is /data/data/p/databases/.
     */
    private static String dataDirPrefix = "/data/data/";
    private static String databasesDir = "/databases/";

    private static String dbName = "";

    /**
     * Shared helper created lazily by getInstance. Once it is set, every later getInstance call
     * returns it, whatever context is passed.
     */
    public static LeadDatabaseHelper instance;
    /**
     * Rewritten by each getDatabaseFilePath call with the path that call returns.
     */
    private static String dbPath = "";
    private static String dBName = "";
    /**
     * Table names used by getSyncTime and by the first insertLead overload; the other methods
     * spell their table names inline.
     */
    private static final String TABLE_LEAD_SYNC_TIME = "lead_sync_time";
    private static final String TABLE_LEAD_MASTER = "lead_master";
    /**
     * The one SQLCipher handle that all methods share. openDatabase sets it only when it is null
     * or closed, and nearly every method closes it in a finally block. Between calls it is
     * therefore usually closed, and each call pays for a fresh open. Because it is a single field
     * on a shared instance, a call that closes it also closes it for any other call still running
     * on the same helper.
     */
    SQLiteDatabase database;
    /**
     * Cursor field reused by several readers, among them getBranchAssignLevel, the dashboard
     * readers, getWebonFormParams, getSyncTime, getLovCode and getLovValues; most other methods
     * declare a local cursor. Each reader that uses the field sets it, reads it and closes it
     * within one call, so no value carries over between calls.
     */
    Cursor cursor;

    /**
     * The key of jfs_lms.db, passed to getWritableDatabase and to every SQLCipher open. It must match
     * the key the database file was created with, or SQLCipher cannot read the file; the sync engine
     * (DatabaseManager) opens the same file, so both take it from its native getDBKey().
     */
    static String getDBKey(Context context) {
        // The lookup goes through the application context and the same file name the constructor
        // passes to super, so both parties address one DatabaseManager for jfs_lms.db.
        return DatabaseManager.getInstance(context.getApplicationContext(), "jfs_lms.db").getDBKey();
    }

    /**
     * Order matters here. super only records the name and version, and copyDatabaseIfAbsent then
     * puts an encrypted file in place before the first getWritableDatabase call opens it with
     * getDBKey. Without the copy the helper would create an empty database, because onCreate
     * defines no tables.
     */
    public LeadDatabaseHelper(Context context) {
        super(context, "jfs_lms.db", null, 2);
        // Copies only when databaseExists finds no file, so an existing database and its local
        // rows survive every later construction.
        copyDatabaseIfAbsent(context);
        this.context = context;
    }

    /**
     * Formats the current day as yyyy-MM-dd in the device's default time zone, the same layout
     * that SQLite's date() produces.
     */
    private String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    /**
     * Built from the hard-coded /data/data prefix, while getDatabaseFilePath derives its folder
     * from getFilesDir. copyDatabaseIfAbsent hands both results to copyAssetDatabase.
     */
    public static String getDatabaseDirPath(Context context) {
        return dataDirPrefix + context.getPackageName() + databasesDir;
    }

    public static String getDatabaseFilePath(Context context) {
        // getFilesDir is the app's files folder, so its parent plus /databases/jfs_lms.db names
        // the database file beside it. That is the folder where Context.getDatabasePath places
        // files by default and where decryptDatabase looks.
        dbPath = context.getFilesDir().getParent() + "/databases/jfs_lms.db";
        return dbPath;
    }

    /**
     * Returns the shared helper and builds it on the first call with the application context. The
     * first caller's context decides the package recorded in dbName; later arguments are ignored.
     */
    public static LeadDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LeadDatabaseHelper(context.getApplicationContext());
            dbName = "/data/data/" + context.getApplicationContext().getPackageName() + "/files/";
        }
        return instance;
    }

    /**
     * Runs from the constructor. Any exception during the copy or the encryption is printed and
     * swallowed, so construction never fails here. After an IOException the copy has already
     * deleted its partial file, so the next construction tries the copy again.
     */
    public static void copyDatabaseIfAbsent(Context context) {
        if (!databaseExists(context)) {
            try {
                copyAssetDatabase(context.getApplicationContext(), new File(getDatabaseFilePath(context)), new File(getDatabaseDirPath(context)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Copies the asset jfs_lms.db to output, creating the parent folders first, and then hands the
     * finished copy to encryptDatabase. An IOException during the copy stops the method after the
     * partial output is deleted, so encryption never runs on a truncated file.
     */
    public static void copyAssetDatabase(final Context inContext, final File output, File dbDir) {

        try {

            InputStream is = null;
            // databases/ does not exist yet on a fresh install
            output.getParentFile().mkdirs();
            // Opened before the asset. If opening the asset throws, the finally chain still closes
            // this stream, and the catch below deletes the empty file it created.
            OutputStream os = new FileOutputStream(output);

            try {
                is = inContext.getAssets().open("jfs_lms.db");

                // Copy in chunks of 1K bytes
                byte[] buffer = new byte[1024];
                int length = 0;

                // Stops when read returns -1 at end of stream. A 2500-byte asset is written in
                // three pieces of 1024, 1024 and 452 bytes.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }

                os.flush();
            } finally {
                // Nested finally so the output stream is still closed when closing the input
                // throws.
                try {
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    os.close();
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the partial copy makes databaseExists report false again. The next
            // construction then copies from the asset afresh instead of opening a truncated file.
            output.delete();
            return;
        }


        // Reached only after a complete copy. encryptDatabase replaces the file at output with an
        // encrypted version keyed by getDBKey.
        encryptDatabase(output, inContext);

    }

    /**
     * Copies inputFile byte for byte to jfs_lms.db at the root of external storage and returns
     * that path. An existing file there is overwritten. Both streams are closed in finally blocks,
     * and any IOException, such as one from a folder that cannot be written, goes to the caller.
     */
    public static String exportToExternalStorage(File inputFile) throws IOException {
        InputStream is = new FileInputStream(inputFile);
        String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String outputFileName = externalStorage + "/jfs_lms.db";
        try {
            File outputFile = new File(outputFileName);
            // FileOutputStream below would create the file anyway. When the file already exists it
            // is truncated before the write.
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            OutputStream os = new FileOutputStream(outputFile);

            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }

        return outputFileName;
    }

    /**
     * Builds a display name from the personal JSON. It uses the promoter first, middle and last
     * names when x_promoter_fname is non-empty, and the lead name fields otherwise. The middle and
     * last parts are added with a leading space only when non-empty, so promoter parts 'A', '' and
     * 'C' give 'A C'. In the lead branch the first name is taken even when empty, so lead parts
     * '', '' and 'C' give ' C'. Keys that are not present count as empty because optString returns
     * an empty string for them.
     */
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

    /**
     * Writes a plaintext copy of the encrypted database to external storage and returns its path.
     * The live file is opened with its key, an export goes into a temp file in the cache folder,
     * and user_version is copied over by hand. The temp file is then renamed to
     * decrypted_jfs_lms.db beside the real database, copied out by exportToExternalStorage and
     * deleted. After a successful run no plain copy stays in the app's folder.
     */
    public static String decryptDatabase(Context inContext) {
        String db_key = getDBKey(inContext);
        String externalStorage = db_key;
        // Makes sure the databases folder exists before a file is renamed into it. mkdir creates
        // only this last folder level.
        File f = new File("/data/data/" + inContext.getPackageName() + "/databases/");
        if (!f.exists()) {
            f.mkdir();
        }
        try {
            File newFile = new File(inContext.getDatabasePath("jfs_lms.db").getParent() +
                    "/decrypted_jfs_lms.db");
            // The export is written here first and renamed only once it is complete, so
            // decrypted_jfs_lms.db never holds a half-written export.
            File backup = File.createTempFile("sqlcipherutils", "tmp", inContext.getCacheDir());

            SQLiteDatabase existingDB = SQLiteDatabase.openDatabase(inContext.getDatabasePath("jfs_lms.db").getPath(),
                    db_key, null, SQLiteDatabase.OPEN_READWRITE);

            existingDB.rawExecSQL(String.format(" PRAGMA key = '%s';", db_key));

            // an empty key attaches a plain (unencrypted) database, so the export is readable
            existingDB.rawExecSQL(String.format("ATTACH DATABASE '%s' AS decrypted KEY '%s';", backup.getAbsolutePath(), ""));

            // sqlcipher_export copies the schema and every row of main into the attached database
            // named decrypted. The detach that follows releases the temp file so it can be opened
            // on its own.
            existingDB.rawExecSQL("SELECT sqlcipher_export('decrypted')");

            existingDB.rawExecSQL("DETACH DATABASE decrypted;");

            // Read before the close so it can be stamped on the copy below; both files then report
            // the same user_version.
            int version = existingDB.getVersion();

            existingDB.close();


            SQLiteDatabase backupDB = SQLiteDatabase.openDatabase(backup.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);

            backupDB.setVersion(version);

            backupDB.close();

            // Moves the finished export next to the real database under the name
            // decrypted_jfs_lms.db before it is copied out.
            backup.renameTo(newFile);


            externalStorage =  exportToExternalStorage(newFile);

            // Removes the local plain copy once exportToExternalStorage has returned, so only the
            // external copy remains.
            newFile.delete();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return externalStorage;
    }

    /**
     * Turns a plain database file into an encrypted one at the same path, keyed by getDBKey. The
     * file is opened as shipped, a temp file in the cache folder is attached under the key,
     * sqlcipher_export copies everything into it, and user_version is copied by hand. The source
     * file is then deleted, the temp file is renamed onto its path, and the DatabaseManager
     * connection is reopened. Only IOException is caught here.
     */
    public static void encryptDatabase(File inFile, Context inContext) {
        try {
            File backup = File.createTempFile("sqlcipherutils", "tmp", inContext.getCacheDir());

            // Opened as the asset ships it; only the attached target below receives the real key.
            SQLiteDatabase backupDB = SQLiteDatabase.openDatabase(inFile.getAbsolutePath(), "",
                    null, SQLiteDatabase.OPEN_READWRITE);

            // ATTACH takes the key as a literal in the statement text, so the key is formatted
            // into the SQL here rather than bound as a parameter.
            String sql = String.format(
                    "ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                    backup.getAbsolutePath(),
                    getDBKey(inContext)
            );
            backupDB.rawExecSQL(sql);

            // The export must run while the target is attached. Detaching afterwards frees the
            // temp file so that it can be opened on its own.
            backupDB.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            backupDB.rawExecSQL("DETACH DATABASE encrypted;");

            int version = backupDB.getVersion();
            backupDB.close();

            // Reopened with the key so that the version can be written into the encrypted file,
            // giving it the same user_version as the source.
            SQLiteDatabase encryptedDB = SQLiteDatabase.openDatabase(backup.getAbsolutePath(),
                    getDBKey(inContext), null, SQLiteDatabase.OPEN_READWRITE);


            encryptedDB.setVersion(version);

            encryptedDB.close();

            // Deleted before the rename so that the temp file can take its path. Between these two
            // calls there is no database file at that path.
            inFile.delete();
            backup.renameTo(inFile);
            // the sync engine's connection, made above (getDBKey) while the file was still plain, opens the encrypted file now
            DatabaseManager.getInstance(inContext.getApplicationContext(), "jfs_lms.db").openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A directory at the database path counts as no database.
     */
    public static boolean databaseExists(Context context) {
        File dbFile = new File(getDatabaseFilePath(context));
        return dbFile.exists() && !dbFile.isDirectory();
    }

    /**
     * Returns branch_assign_level of the first dlms_emp_mst row with this positioncode. Returns an
     * empty string when no row matches or the query fails.
     */
    public String getBranchAssignLevel(String positionCode) {
        String result = "";
        try {
            String selectQuery = "SELECT  branch_assign_level FROM dlms_emp_mst WHERE positioncode  = ?  limit 1";


            openDatabase();
            // String.valueOf turns a null positionCode into the text 'null', which is then bound
            // and matched like any other value instead of failing.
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

    /**
     * Counts the lead_master rows of one position that still wait to sync, that is, rows with
     * rec_sync_status 'N', the value that the update methods and most insert methods here set. The
     * count comes from getCount alone, and no row is read. Returns 0 on any error.
     */
    public int countUnsyncedLeads(String positionId) {
        int count = 0;
        try {
            openDatabase();

            String selectQuery = "SELECT  * FROM lead_master WHERE position_id = ? and  rec_sync_status= 'N'";


            // Declared as android.database.Cursor, the interface that SQLCipher's cursor
            // implements; the result is the same.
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

    /**
     * Returns at most one element: the data column of the first dashboard_top_dynamic_data row.
     * replaceTopDashboard keeps that table to one row by deleting before each insert. An empty
     * table gives an empty list, not null.
     */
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

    /**
     * Loads the form parameters of one PARAM_GROUP for one FORM_ID as Bean_Webon objects. Each row
     * is copied into a JSONObject keyed by the lower-cased column names and then mapped by Gson,
     * so only the bean fields whose serialized names match those keys are filled. Errors are
     * printed, and the rows mapped before the failure are returned.
     */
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
                        // putOpt skips null values, so a NULL column leaves the matching Gson
                        // field at its default rather than holding the text 'null'.
                        json.putOpt(cursor.getColumnName(i).toLowerCase(), cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
                    }
                    // A new Gson is built for each row; the mapping itself is the same for every
                    // row.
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

    /**
     * Asset-dashboard twin of getDashboardTopData. It reads the single row that
     * replaceTopAssetDashboard stores.
     */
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

    /**
     * Same mapping as getWebonFormParams, with the group fixed to 'Offering Information' inside
     * the SQL, so only the form id is bound.
     */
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

    /**
     * Returns two elements, data and then syncTime, from the first row; this is the pair that
     * replaceBottomDashboard writes. An empty table gives an empty list. A row whose syncTime is
     * NULL still yields two elements, the second being null.
     */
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

    /**
     * Lists the employees whose emp_hierarchy_id contains hierarchy_id, leaving out the employee
     * whose emp_id equals it. Each becomes a Bean_Lov with emp_id as code and 'emp_name-emp_code'
     * as description, so name X and code 7 give 'X-7'. No rows and any error both return null, so
     * callers cannot tell the two apart.
     */
    public ArrayList<Bean_Lov> getEmployeeLovs(String hierarchy_id) {
        ArrayList<Bean_Lov> employeeLovs = new ArrayList<>();
        Bean_Lov model;
        android.database.Cursor cursor = null;

        try {
            String selectQuery = "";
            String[] selectionArgs = null;
            if (!hierarchy_id.isEmpty()) {
                selectQuery = " SELECT * FROM dlms_emp_mst where emp_hierarchy_id like ? and emp_id !=?";
                // The % wrapping turns LIKE into a substring test, so an id of 12 also matches any
                // hierarchy text containing 112 or 120.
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
            // Also runs after the early return null, so the cursor and the handle are closed on
            // every path.
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return employeeLovs;
    }

    /**
     * Returns only the data column, because replaceBottomAssetDashboard stores no syncTime, unlike
     * the non-asset bottom table.
     */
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

    /**
     * Same query and the same null rules as getEmployeeLovs, but fills EmployeeRef with emp_id and
     * the 'emp_name-emp_code' text.
     */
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

    /**
     * Returns form_type of the first employee row with this positioncode, or an empty string when
     * no row matches or the query fails. Built the same way as getBranchAssignLevel.
     */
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


    // Counts the leads of a position and its hierarchy modified between the first day of the month and tomorrow
    public int getLeadCount(String status, String isCompleted, String positionCode) {
        String query;
        net.sqlcipher.Cursor cursorate = null;
        int leadCount = 0;
        try {
            // The month window is spliced into the SQL as text literals from AppUtils, while the
            // other values are bound. BETWEEN compares modified_date with these literals as text,
            // so the window works only when both use the same date layout. The upper bound of
            // tomorrow keeps rows modified at any time today.
            query = "SELECT  * FROM lead_master WHERE status = ? and  is_completed = ? and  position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?) and modified_date BETWEEN '" + AppUtils.getFirstDayOfMonth() + "' AND '" + AppUtils.getTomorrowDate() + "'";
            // positionCode is bound twice: wrapped in % to take every employee whose hierarchy
            // contains it, and unchanged to take the position itself.
            String[] selectionArg = new String[]{status, isCompleted, "%" + positionCode + "%", positionCode};
            openDatabase();
            cursorate = database.rawQuery(query, selectionArg);
            // Only the row count is needed, so no row is read.
            leadCount = cursorate.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorate != null) {
                cursorate.close();

            }
            closeDatabase();
        }
        return leadCount;
    }

    /**
     * Returns syncTime of the first lead_sync_time row, or an empty string when the table is empty
     * or the read fails.
     */
    public String getSyncTime() {
        String query;
        String syncTime;
        syncTime = "";
        try {
            openDatabase();
            query = "SELECT  * FROM " + TABLE_LEAD_SYNC_TIME + " ";
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) { // get first row from database
                syncTime = cursor.getString(cursor.getColumnIndex("syncTime"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                closeDatabase();
            } catch (Exception ignored) {
            }
        }
        return syncTime;
    }

    /**
     * Maps every TRL_WEBON_FORM_PARAM_MST row of formId onto a Bean_Webon by explicit column
     * names, not through Gson as getWebonFormParams does. An unknown formId gives an empty list.
     * Any error, including one raised while reading a column, gives null.
     */
    public ArrayList<Bean_Webon> loadWebonParams(final int formId) {
        ArrayList<Bean_Webon> listFromData = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT  * FROM TRL_WEBON_FORM_PARAM_MST WHERE FORM_ID = ?";
            // The int is bound as its decimal text, so 12 becomes '12'.
            String[] selectionArgs = new String[]{String.valueOf(formId)};
            openDatabase();
            cursor = database.rawQuery(query, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Webon bean = new Bean_Webon();
                    bean.setParamId(cursor.getString(cursor.getColumnIndex("param_id")));
                    bean.setParamName(cursor.getString(cursor.getColumnIndex("param_name")));
                    bean.setParamDesc(cursor.getString(cursor.getColumnIndex("param_desc")));
                    bean.setParamSeq(cursor.getString(cursor.getColumnIndex("param_seq")));
                    bean.setLimitDate(cursor.getString(cursor.getColumnIndex("limit_date")));
                    bean.setParamSeqLabel(cursor.getString(cursor.getColumnIndex("param_seq_label")));
                    bean.setParamGroup(cursor.getString(cursor.getColumnIndex("param_group")));
                    bean.setJsonName(cursor.getString(cursor.getColumnIndex("json_name")));
                    bean.setMaxLength(cursor.getString(cursor.getColumnIndex("max_length")));
                    bean.setMaxValue(cursor.getString(cursor.getColumnIndex("max_value")));
                    bean.setMinLength(cursor.getString(cursor.getColumnIndex("min_length")));
                    bean.setMinValue(cursor.getString(cursor.getColumnIndex("min_value")));
                    bean.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    bean.setDataType(cursor.getString(cursor.getColumnIndex("data_type")));
                    bean.setMandatory(cursor.getString(cursor.getColumnIndex("mandatory")));
                    bean.setCgReloadProcessId(cursor.getString(cursor.getColumnIndex("cg_reload_process_id")));
                    bean.setParamterId(cursor.getString(cursor.getColumnIndex("paramter_id")));
                    bean.setTextboxType(cursor.getString(cursor.getColumnIndex("textbox_type")));
                    bean.setParentControlId(cursor.getString(cursor.getColumnIndex("parent_control_id")));
                    bean.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    bean.setEffectiveDate(cursor.getString(cursor.getColumnIndex("effective_date")));
                    bean.setIneffectiveDate(cursor.getString(cursor.getColumnIndex("ineffective_date")));
                    bean.setInternalFlag(cursor.getString(cursor.getColumnIndex("internal_flag")));
                    bean.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_date")));
                    bean.setCreatedBy(cursor.getString(cursor.getColumnIndex("created_by")));
                    bean.setModifiedDate(cursor.getString(cursor.getColumnIndex("modified_date")));
                    bean.setModifiedBy(cursor.getString(cursor.getColumnIndex("modified_by")));
                    bean.setIsEnabled(cursor.getString(cursor.getColumnIndex("is_enabled")));
                    bean.setParentFormId(cursor.getString(cursor.getColumnIndex("parent_form_id")));
                    bean.setParentParamVal(cursor.getString(cursor.getColumnIndex("parent_param_val")));
                    bean.setParentJsonName(cursor.getString(cursor.getColumnIndex("parent_json_name")));
                    bean.setParentFormAction(cursor.getString(cursor.getColumnIndex("parent_form_action")));
                    bean.setFixedValue(cursor.getString(cursor.getColumnIndex("fixed_value")));
                    bean.setIsEnableForDvu(cursor.getString(cursor.getColumnIndex("is_enable_for_dvu")));
                    bean.setIsEnableForRcu(cursor.getString(cursor.getColumnIndex("is_enable_for_rcu")));
                    bean.setIsEnableForBxm(cursor.getString(cursor.getColumnIndex("is_enable_for_bxm")));
                    bean.setParamAction(cursor.getString(cursor.getColumnIndex("param_action")));
                    bean.setFetchPos(cursor.getString(cursor.getColumnIndex("fetch_pos")));
                    bean.setParamGroupSeq(cursor.getString(cursor.getColumnIndex("param_group_seq")));
                    bean.setDataColumn(cursor.getString(cursor.getColumnIndex("datacolumn")));
                    bean.setTableName(cursor.getString(cursor.getColumnIndex("datatablename")));
                    bean.setFetchReloadTable(cursor.getString(cursor.getColumnIndex("fetch_reload_table")));
                    listFromData.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return listFromData;
    }

    /**
     * Returns value_code of the first LOV_MASTER row that matches description, property and parent
     * code. Returns an empty string when no row matches or the query fails.
     */
    public String getLovValueCode(String emptyValue, String valueDesc, String property, String parentCode) {
        Cursor cursor = null;
        String valueCode = "";
        try {
            String query = "SELECT value_code FROM LOV_MASTER where value_desc=? and property=? and parent_code=?";
            String[] selectionArgs = new String[]{valueDesc, property, parentCode};
            openDatabase();
            cursor = database.rawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                valueCode = cursor.getString(cursor.getColumnIndex("value_code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return valueCode;
    }

    /**
     * Same mapping as loadWebonParams, but formId arrives as text and is bound unchanged.
     * String.valueOf binds a null formId as the text 'null'.
     */
    public ArrayList<Bean_Webon> loadWebonParamsByForm(final String formId) {
        ArrayList<Bean_Webon> listFromData = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT  * FROM TRL_WEBON_FORM_PARAM_MST WHERE FORM_ID = ?";
            String[] selectionArgs = new String[]{String.valueOf(formId)};
            openDatabase();
            cursor = database.rawQuery(query, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Webon bean = new Bean_Webon();
                    bean.setParamId(cursor.getString(cursor.getColumnIndex("param_id")));
                    bean.setParamName(cursor.getString(cursor.getColumnIndex("param_name")));
                    bean.setParamDesc(cursor.getString(cursor.getColumnIndex("param_desc")));
                    bean.setParamSeq(cursor.getString(cursor.getColumnIndex("param_seq")));
                    bean.setLimitDate(cursor.getString(cursor.getColumnIndex("limit_date")));
                    bean.setParamSeqLabel(cursor.getString(cursor.getColumnIndex("param_seq_label")));
                    bean.setParamGroup(cursor.getString(cursor.getColumnIndex("param_group")));
                    bean.setJsonName(cursor.getString(cursor.getColumnIndex("json_name")));
                    bean.setMaxLength(cursor.getString(cursor.getColumnIndex("max_length")));
                    bean.setMaxValue(cursor.getString(cursor.getColumnIndex("max_value")));
                    bean.setMinLength(cursor.getString(cursor.getColumnIndex("min_length")));
                    bean.setMinValue(cursor.getString(cursor.getColumnIndex("min_value")));
                    bean.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    bean.setDataType(cursor.getString(cursor.getColumnIndex("data_type")));
                    bean.setMandatory(cursor.getString(cursor.getColumnIndex("mandatory")));
                    bean.setCgReloadProcessId(cursor.getString(cursor.getColumnIndex("cg_reload_process_id")));
                    bean.setParamterId(cursor.getString(cursor.getColumnIndex("paramter_id")));
                    bean.setTextboxType(cursor.getString(cursor.getColumnIndex("textbox_type")));
                    bean.setParentControlId(cursor.getString(cursor.getColumnIndex("parent_control_id")));
                    bean.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    bean.setEffectiveDate(cursor.getString(cursor.getColumnIndex("effective_date")));
                    bean.setIneffectiveDate(cursor.getString(cursor.getColumnIndex("ineffective_date")));
                    bean.setInternalFlag(cursor.getString(cursor.getColumnIndex("internal_flag")));
                    bean.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_date")));
                    bean.setCreatedBy(cursor.getString(cursor.getColumnIndex("created_by")));
                    bean.setModifiedDate(cursor.getString(cursor.getColumnIndex("modified_date")));
                    bean.setModifiedBy(cursor.getString(cursor.getColumnIndex("modified_by")));
                    bean.setIsEnabled(cursor.getString(cursor.getColumnIndex("is_enabled")));
                    bean.setParentFormId(cursor.getString(cursor.getColumnIndex("parent_form_id")));
                    bean.setParentParamVal(cursor.getString(cursor.getColumnIndex("parent_param_val")));
                    bean.setParentJsonName(cursor.getString(cursor.getColumnIndex("parent_json_name")));
                    bean.setParentFormAction(cursor.getString(cursor.getColumnIndex("parent_form_action")));
                    bean.setFixedValue(cursor.getString(cursor.getColumnIndex("fixed_value")));
                    bean.setIsEnableForDvu(cursor.getString(cursor.getColumnIndex("is_enable_for_dvu")));
                    bean.setIsEnableForRcu(cursor.getString(cursor.getColumnIndex("is_enable_for_rcu")));
                    bean.setIsEnableForBxm(cursor.getString(cursor.getColumnIndex("is_enable_for_bxm")));
                    bean.setParamAction(cursor.getString(cursor.getColumnIndex("param_action")));
                    bean.setFetchPos(cursor.getString(cursor.getColumnIndex("fetch_pos")));
                    bean.setParamGroupSeq(cursor.getString(cursor.getColumnIndex("param_group_seq")));
                    bean.setDataColumn(cursor.getString(cursor.getColumnIndex("datacolumn")));
                    bean.setTableName(cursor.getString(cursor.getColumnIndex("datatablename")));
                    bean.setFetchReloadTable(cursor.getString(cursor.getColumnIndex("fetch_reload_table")));
                    listFromData.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return listFromData;
    }

    /**
     * Returns every lead_master_dsr row as a Bean_Dsr_Lead, with the newest followup_date first.
     * An empty table and any error both return null rather than an empty list.
     */
    public ArrayList<Bean_Dsr_Lead> getDsrLeads() {

        String qry;
        Cursor cursorate = null;

        ArrayList<Bean_Dsr_Lead> leadArrayList = new ArrayList<>();
        try {
            openDatabase();


            // followup_date is sorted as text, so the order follows the dates only when every row
            // stores them in one sortable layout such as yyyy-MM-dd.
            qry = "SELECT  * FROM lead_master_dsr  order by followup_date DESC";

            cursorate = database.rawQuery(qry, null);

            if (cursorate.moveToFirst()) {
                do {
                    Bean_Dsr_Lead bean = new Bean_Dsr_Lead();
                    bean.setSales_dt(cursorate.getString(cursorate.getColumnIndex("sales_dt")));
                    bean.setClient_name(cursorate.getString(cursorate.getColumnIndex("client_name")));
                    bean.setSegment(cursorate.getString(cursorate.getColumnIndex("segment")));
                    bean.setMobile_number(cursorate.getString(cursorate.getColumnIndex("mobile_number")));
                    bean.setTurnover_amount(cursorate.getString(cursorate.getColumnIndex("turnover_amount")));
                    bean.setProduct_pitched(cursorate.getString(cursorate.getColumnIndex("product_pitched")));
                    bean.setStatus(cursorate.getString(cursorate.getColumnIndex("status")));
                    bean.setFollowup_date(cursorate.getString(cursorate.getColumnIndex("followup_date")));
                    bean.setOpportunity_id(cursorate.getString(cursorate.getColumnIndex("opportunity_id")));
                    bean.setDsr_lead_information(cursorate.getString(cursorate.getColumnIndex("dsr_lead_information")));
                    bean.setTransaction_type(cursorate.getString(cursorate.getColumnIndex("transaction_type")));
                    bean.setApp_type(cursorate.getString(cursorate.getColumnIndex("app_type")));
                    bean.setLogin_id(cursorate.getString(cursorate.getColumnIndex("login_id")));
                    bean.setRec_sync_status(cursorate.getString(cursorate.getColumnIndex("rec_sync_status")));
                    bean.setIs_completed(cursorate.getString(cursorate.getColumnIndex("is_completed")));
                    bean.setRec_sync_timestamp(cursorate.getString(cursorate.getColumnIndex("rec_sync_timestamp")));
                    bean.setError_remarks(cursorate.getString(cursorate.getColumnIndex("error_remarks")));
                    bean.setCompany_name_and_organization(cursorate.getString(cursorate.getColumnIndex("company_name_and_organization")));
                    bean.setJoint_body(cursorate.getString(cursorate.getColumnIndex("joint_body")));
                    bean.setType_of_call(cursorate.getString(cursorate.getColumnIndex("type_of_call")));
                    bean.setRemarks(cursorate.getString(cursorate.getColumnIndex("remarks")));
                    // Read in its own try, so a failure on mode_of_interaction is printed and the
                    // row is still added with its other fields.
                    try {
                        bean.setMode_of_interaction(cursorate.getString(cursorate.getColumnIndex("mode_of_interaction")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    leadArrayList.add(bean);
                } while (cursorate.moveToNext());
            } else {
                // The finally block still runs after this return and closes the cursor and the
                // handle.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursorate != null) {
                cursorate.close();

            }
            closeDatabase();
        }
        return leadArrayList;
    }

    /**
     * Writes one lead_master row from values the caller supplies. Some columns differ from the
     * parameter names: secondaryAddress goes to text9, phase to lead_type_flag, isStop to
     * status_stop and isDsrLeade to is_dsr. positionCode fills both position_id and created_by,
     * and text10 is always blank. With CONFLICT_REPLACE, a row that clashes on a unique key
     * replaces the stored one. Returns true when the insert yields a row id.
     */
    public boolean insertLead(String leadId, String positionCode, String offeringInformation, String prospectInformation,
                              String personalInformation, String address, String lrn, String offeringName, String access,
                              String statusSubstatus, String allocatedTo, String source, String productCode, String isCompleted,
                              String isStop, String emplL2, String assignStatus, String srNo, String preferredMeetingDateValue,
                              String createDate, String recSyncStatus, String crn, String storeType, String preferredMeetingTime,
                              String heading, String preferredMeetingDate, String priority, String modifiedDate, String recSyncTimestamp,
                              String offeringCategory, String name, String leadError, String createdDate, String mobileNumber, String remark, String secondaryAddress, String status, String phase, String flagmanageleades, String isDsrLeade) {
        System.out.println("SHIVA21");
        System.out.println("SHIVA23:" + name);
        boolean success = false;
        try {
            openDatabase();
            System.out.println("SHIVA24:");

            ContentValues cv = new ContentValues();
            cv.put("Offering_Information", offeringInformation);
            cv.put("Prospect_Information", prospectInformation);
            cv.put("Personal_Information", personalInformation);
            cv.put("Address", address);
            cv.put("is_completed", isCompleted);
            cv.put("mobile_number", mobileNumber);
            cv.put("offering_name", offeringName);
            cv.put("name", name);
            cv.put("lead_id", leadId);
            cv.put("crn", crn);
            // text10 is written blank, so the four-argument leadExists matches rows from this
            // overload only when asked for an empty value.
            cv.put("text10", "");
            cv.put("crn", crn);
            cv.put("rec_sync_status", recSyncStatus);
            cv.put("lrn", lrn);
            cv.put("Status", status);
            cv.put("position_id", positionCode);
            cv.put("created_date", createdDate);
            cv.put("created_by", positionCode);
            cv.put("access", access);
            cv.put("status_substatus", statusSubstatus);
            cv.put("allocated_to", allocatedTo);
            cv.put("source", source);
            cv.put("product_code", productCode);
            cv.put("status_stop", isStop);
            cv.put("emp_l2", emplL2);
            cv.put("assign_status", assignStatus);
            cv.put("srno", srNo);
            cv.put("preferred_meeting_date", preferredMeetingDateValue);
            cv.put("create_date", createDate);
            cv.put("preferred_meeting_time", preferredMeetingTime);
            cv.put("heading", heading);
            cv.put("priority", priority);
            cv.put("modified_date", modifiedDate);
            cv.put("rec_sync_timestamp", recSyncTimestamp);
            cv.put("offering_category", offeringCategory);
            cv.put("lead_error", leadError);
            cv.put("remarks", remark);
            cv.put("text9", secondaryAddress);
            cv.put("flagManageLeads", flagmanageleades);
            cv.put("lead_type_flag", phase);
            cv.put("is_dsr", isDsrLeade);

            System.out.println("SHIVA26:" + cv);
            System.out.println("SHIVA27:" + database);
            // If the handle is not open, it is reopened writable with the key. If database is
            // null, isOpen throws and the method returns false.
            if (!database.isOpen()) {
                database = getWritableDatabase(getDBKey(context));

            }
            // With CONFLICT_REPLACE, a clash on any unique constraint deletes the old row and
            // inserts this one, so saving the same lead again overwrites it instead of failing.
            long result = database.insertWithOnConflict(TABLE_LEAD_MASTER, null, cv, SQLiteDatabase.CONFLICT_REPLACE);

            System.out.println("SHIVA28:" + cv);
            // insertWithOnConflict returns -1 when the insert fails, so any row id of zero or more
            // counts as success.
            success = result >= 0;

        } catch (Exception e) {
            System.out.println("SHIVA29:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs after both outcomes; success stays false when an exception was caught.
            closeDatabase();
        }
        return success;
    }





    /**
     * Returns the DSR rows whose followup_date falls between startDate and endDate, both days
     * included, with the newest first. Returns null when no rows match or on error.
     */
    public ArrayList<Bean_Dsr_Lead> getDsrLeadsBetweenDates(String startDate, String endDate) {
        ArrayList<Bean_Dsr_Lead> borrowerBeanArrayList = new ArrayList<Bean_Dsr_Lead>();

        // Date(followup_date) drops any time part and yields yyyy-MM-dd text, so the bounds must
        // use that layout. A follow-up at 18:30 on the end date is still included.
        String selectQuery = "SELECT  * FROM "
                + "lead_master_dsr" + " WHERE "
                + "Date(followup_date)  BETWEEN ? AND ? " + "order by followup_date DESC";
        Cursor cursor = null;

        try {
            openDatabase();
            cursor = database.rawQuery(selectQuery, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    Bean_Dsr_Lead lead = new Bean_Dsr_Lead();
                    lead.setSales_dt(cursor.getString(cursor.getColumnIndex("sales_dt")));
                    lead.setClient_name(cursor.getString(cursor.getColumnIndex("client_name")));
                    lead.setSegment(cursor.getString(cursor.getColumnIndex("segment")));
                    lead.setMobile_number(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    lead.setTurnover_amount(cursor.getString(cursor.getColumnIndex("turnover_amount")));
                    lead.setProduct_pitched(cursor.getString(cursor.getColumnIndex("product_pitched")));
                    lead.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    lead.setFollowup_date(cursor.getString(cursor.getColumnIndex("followup_date")));
                    lead.setOpportunity_id(cursor.getString(cursor.getColumnIndex("opportunity_id")));
                    lead.setDsr_lead_information(cursor.getString(cursor.getColumnIndex("dsr_lead_information")));
                    lead.setTransaction_type(cursor.getString(cursor.getColumnIndex("transaction_type")));
                    lead.setApp_type(cursor.getString(cursor.getColumnIndex("app_type")));
                    lead.setLogin_id(cursor.getString(cursor.getColumnIndex("login_id")));
                    lead.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    lead.setIs_completed(cursor.getString(cursor.getColumnIndex("is_completed")));
                    lead.setRec_sync_timestamp(cursor.getString(cursor.getColumnIndex("rec_sync_timestamp")));
                    lead.setError_remarks(cursor.getString(cursor.getColumnIndex("error_remarks")));
                    lead.setCompany_name_and_organization(cursor.getString(cursor.getColumnIndex("company_name_and_organization")));
                    lead.setJoint_body(cursor.getString(cursor.getColumnIndex("joint_body")));
                    lead.setType_of_call(cursor.getString(cursor.getColumnIndex("type_of_call")));
                    lead.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

                    try {
                        lead.setMode_of_interaction(cursor.getString(cursor.getColumnIndex("mode_of_interaction")));

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    borrowerBeanArrayList.add(lead);
                } while (cursor.moveToNext());

                return borrowerBeanArrayList;
            } else {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // The cursor is closed here both when the list was returned and when the read failed.
            if (cursor != null)
                cursor.close();
            closeDatabase();
        }
        // Reached only after a caught exception, because both normal paths return inside the try.
        return null;
    }

    // Opens the encrypted database when it is not open yet
    public void openDatabase() {
        // Failures are swallowed here, leaving database null or closed. The caller's first
        // database call then throws into the caller's own catch, which is how an open failure ends
        // in that caller's default result.
        try {
            if (database == null || !database.isOpen()) {
                // Opens through the helper with the key from getDBKey. Since onCreate and
                // onUpgrade are empty, the file must already contain its tables.
                database = this.getWritableDatabase(getDBKey(context));
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Builds one of seven report queries over lead_master_dsr joined to dlms_emp_mst on created_by
     * = emp_id, chosen by the first report name that reportType contains, and maps the rows to
     * Bean_Dsr_Lead. Optional joint body and product category filters sit right after WHERE, so
     * their values are bound first. Returns null when no row matches or on error. A reportType
     * that matches no branch leaves the query text empty.
     */
    public ArrayList<Bean_Dsr_Lead> getFilteredDsrLeads(
            String isCompleted, String employeeId, String reportType,
            String weekStartDate, String weekEndDate, String jointBody, String productCategory) {

        ArrayList<Bean_Dsr_Lead> dsrLeadList = new ArrayList<>();

        // WHERE 1=1 lets each optional filter and each branch condition begin with 'and'. A filter
        // whose value is 'Select' adds no condition and no bound value.
        String filter = "WHERE 1=1 "
                + (!jointBody.equals("Select") ? " and joint_body = ? " : "")
                + (!productCategory.equals("Select") ? " and upper(product_category_code) = upper(?) " : "");
        // values bound to the filter placeholders, in query order
        ArrayList<String> filterArgs = new ArrayList<>();
        // Values are added in the same order as their placeholders in filter, with the joint body
        // first.
        if (!jointBody.equals("Select")) {
            filterArgs.add(jointBody);
        }
        if (!productCategory.equals("Select")) {
            // The category description is turned into its code through the LOV property
            // GETPRODUCTFILTER before binding. getLovCode opens and closes the handle itself,
            // which is why it runs here, before this method opens the handle. An unknown
            // description gives the code '' and then matches only rows with an empty
            // product_category_code.
            filterArgs.add(getLovCode("GETPRODUCTFILTER", productCategory));
        }

        String query = "";
        ArrayList<String> args = null;
        Cursor cursor = null;

        // Uses contains rather than equals, so reportType may carry extra text. The branches are
        // tried in order, and the first match wins.
        if (reportType.contains("SALES CALLS/VISITS FTD")) {
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    " and lmd.is_completed = ? and lmd.is_sent_lms = 'N' and date(lmd.modified_timestamp) = date(CURRENT_DATE) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) order by lmd.modified_timestamp DESC";
            // The copy of filterArgs comes first because the filter placeholders come before the
            // branch's own placeholders in the SQL text.
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(employeeId);
            // employeeId is bound twice because the emp_code expression holds two placeholders.
            args.add(employeeId);

        } else if (reportType.contains("SALES CALLS/VISITS WTD")) {
            // Week-to-date form of the previous branch. weekStartDate and weekEndDate are bound in
            // that order, and both are inclusive through date().
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    " and lmd.is_completed = ? and lmd.is_sent_lms = 'N' and date(lmd.modified_timestamp) >= date(?) " +
                    "and date(lmd.modified_timestamp) <= date(?) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) ORDER BY lmd.modified_timestamp DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(weekStartDate);
            args.add(weekEndDate);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("INSTITUTIONAL VISIT/CALLS WTD")) {
            // Unlike the other branches, this one does not test is_sent_lms. It keeps only the
            // listed segments, compared in upper case.
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    " and lmd.is_completed = ? and UPPER(lmd.segment) IN ('CO-OPERATIVE BANK','TASC/GBG','NBFC/MFI','GOVERNMENT','OTHERS') " +
                    "and date(lmd.modified_timestamp) >= date(?) " +
                    "and date(lmd.modified_timestamp) <= date(?) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) ORDER BY lmd.modified_timestamp DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(weekStartDate);
            args.add(weekEndDate);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("NOT ACTED LEADS(72 HRS+)")) {
            // Hours since the last change are (current_timestamp moved forward 330 minutes, minus
            // modified_timestamp) in seconds, divided by 3600 and rounded to two places; only
            // values above 72 qualify. A change 73 hours back gives 73.0 and is kept, while
            // exactly 72 hours gives 72.0 and is not. Rows with status 'NOT INTERESTED', in any
            // case, are left out.
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    "  and lmd.is_completed = ? and lmd.is_sent_lms = 'N' and upper(lmd.status) <> 'NOT INTERESTED' " +
                    "and round((strftime('%s', datetime(current_timestamp,'+330 minutes')) - strftime('%s', datetime(lmd.modified_timestamp))) / 3600.0, 2) > 72 " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) ORDER BY lmd.modified_timestamp DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("FRESH PROSPECTS WTD")) {
            // Uses created_timestamp, so only rows created within the week count, however recently
            // they changed.
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    "  and lmd.is_completed = ? and lmd.is_sent_lms = 'N' and date(lmd.created_timestamp) >= date(?) " +
                    "and date(lmd.created_timestamp) <= date(?) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) order by lmd.modified_timestamp DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(weekStartDate);
            args.add(weekEndDate);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("FOLLOW UP WTD")) {
            // Rows created before the week began but changed during it. weekStartDate is bound
            // twice, once for each of those two tests.
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    "  and lmd.is_completed = ? " +
                    "and lmd.is_sent_lms = 'N' and date(lmd.created_timestamp) < date(?) and date(lmd.modified_timestamp) >= date(?) " +
                    "and date(lmd.modified_timestamp) <= date(?) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) order by lmd.modified_timestamp DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(weekStartDate);
            args.add(weekStartDate);
            args.add(weekEndDate);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("DROPPED WTD")) {
            // Rows whose status is 'NOT INTERESTED', in any case, and that changed within the
            // week.
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    " and lmd.is_completed = ? and lmd.is_sent_lms = 'N' and upper(lmd.status) = 'NOT INTERESTED' " +
                    "and date(lmd.modified_timestamp) >= date(?) " +
                    "and date(lmd.modified_timestamp) <= date(?) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) order by lmd.modified_timestamp  DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(weekStartDate);
            args.add(weekEndDate);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("CONVERTED WTD")){
            // no query is built for converted leads
        }


        try {
            openDatabase();
            // args is null only when no branch matched.
            cursor = database.rawQuery(query, args == null ? null : args.toArray(new String[0]));

            if (cursor.moveToFirst()) {
                do {
                    // Unlike getDsrLeads and getDsrLeadsBetweenDates, this mapping does not read
                    // mode_of_interaction.
                    Bean_Dsr_Lead dsrBean = new Bean_Dsr_Lead();
                    dsrBean.setSales_dt(cursor.getString(cursor.getColumnIndex("sales_dt")));
                    dsrBean.setClient_name(cursor.getString(cursor.getColumnIndex("client_name")));
                    dsrBean.setSegment(cursor.getString(cursor.getColumnIndex("segment")));
                    dsrBean.setMobile_number(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    dsrBean.setTurnover_amount(cursor.getString(cursor.getColumnIndex("turnover_amount")));
                    dsrBean.setProduct_pitched(cursor.getString(cursor.getColumnIndex("product_pitched")));
                    dsrBean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    dsrBean.setFollowup_date(cursor.getString(cursor.getColumnIndex("followup_date")));
                    dsrBean.setOpportunity_id(cursor.getString(cursor.getColumnIndex("opportunity_id")));
                    dsrBean.setDsr_lead_information(cursor.getString(cursor.getColumnIndex("dsr_lead_information")));
                    dsrBean.setTransaction_type(cursor.getString(cursor.getColumnIndex("transaction_type")));
                    dsrBean.setApp_type(cursor.getString(cursor.getColumnIndex("app_type")));
                    dsrBean.setLogin_id(cursor.getString(cursor.getColumnIndex("login_id")));
                    dsrBean.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    dsrBean.setIs_completed(cursor.getString(cursor.getColumnIndex("is_completed")));
                    dsrBean.setRec_sync_timestamp(cursor.getString(cursor.getColumnIndex("rec_sync_timestamp")));
                    dsrBean.setError_remarks(cursor.getString(cursor.getColumnIndex("error_remarks")));
                    dsrBean.setCompany_name_and_organization(cursor.getString(cursor.getColumnIndex("company_name_and_organization")));
                    dsrBean.setJoint_body(cursor.getString(cursor.getColumnIndex("joint_body")));
                    dsrBean.setType_of_call(cursor.getString(cursor.getColumnIndex("type_of_call")));
                    dsrBean.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

                    dsrLeadList.add(dsrBean);

                } while (cursor.moveToNext());

                return dsrLeadList;

            } else {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null) cursor.close();
            closeDatabase();
        }

        return null;
    }

    /**
     * Empties lead_master, dlms_emp_mst, Calendar_Mst, pw_push_notification_center and
     * lead_history, while the LOV, product, DSR and dashboard tables keep their rows. The deletes
     * are separate statements with no transaction, so a failure part-way returns false with the
     * earlier tables already empty.
     */
    public boolean clearAllData() {

        try {

            openDatabase();
            database.execSQL("delete  from lead_master");
            database.execSQL("delete from dlms_emp_mst");
            database.execSQL("delete  from Calendar_Mst");
            database.execSQL("delete  from pw_push_notification_center");
            database.execSQL("delete  from lead_history");

            closeDatabase();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Returns every lead_master row as a Bean_Lead, in table order. Returns null when the table is
     * empty or on error.
     */
    public ArrayList<Bean_Lead> getAllLeads() {
        ArrayList<Bean_Lead> leadList = new ArrayList<Bean_Lead>();
        String selectQuery = "SELECT  * FROM lead_master";
        Cursor cursor = null;

        try {
            openDatabase();
            cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Lead lead = new Bean_Lead();
                    lead.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    lead.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    lead.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    lead.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    lead.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    lead.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                    lead.setName(cursor.getString(cursor.getColumnIndex("name")));
                    lead.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    lead.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    lead.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    lead.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    lead.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    lead.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    lead.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                    lead.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                    lead.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                    lead.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                    lead.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    lead.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                    lead.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    lead.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    // getInt turns stored text that is not a number into 0.
                    lead.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));

                    leadList.add(lead);
                } while (cursor.moveToNext());

                return leadList;
            } else {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();

            closeDatabase();
        }
        return null;
    }

    /**
     * Saves a self-created lead from the form JSON objects. The row gets is_completed 'Y',
     * rec_sync_status 'N' and status 'Self Created'. changedBy fills both position_id and
     * created_by, the name comes from buildFullName, and created_date is the device time. The
     * offering JSON is extended with location and address before it is stored. A row that clashes
     * on a unique key replaces the stored one.
     */
    public boolean insertLead(String lead_id, String changedBy, JSONObject offeringinfo, JSONObject prospectinfo, JSONObject personalinfo, JSONObject addressInfo, String lrn,
                              String current_emp_posid, String lat, String longitude,
                              String address, String text9, String type, String flagManageLeads) {
        System.out.println("ALEX21");
        // Device-local time as yyyy-MM-dd HH:mm:ss, a layout that SQLite's date and datetime
        // functions read directly.
        String created_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

        String full_name;
        full_name = buildFullName(personalinfo);

        System.out.println("ALEX23:" + full_name);

        try {
            openDatabase();
            System.out.println("ALEX24:");


            ContentValues contentValues = new ContentValues();
            // put changes offeringinfo itself, so the caller's object also gains x_latitude,
            // x_longitude and Address.
            offeringinfo.put("x_latitude", lat);
            offeringinfo.put("x_longitude", longitude);
            offeringinfo.put("Address", address);
            contentValues.put("Offering_Information", offeringinfo.toString());
            contentValues.put("Prospect_Information", prospectinfo.toString());

            try {
                // x_preferred_meeting_time is expected as a date and a time separated by one
                // space, so a value 'D T' stores D as preferred_meeting_date and T as
                // preferred_meeting_time. Without a space, index [1] throws and the empty catch
                // leaves both columns unset. Any parts after a second space are dropped.
                String preferred_meeting_details = prospectinfo.optString("x_preferred_meeting_time", "");
                if (!preferred_meeting_details.equals("")) {
                    String preferred_meeting_date = preferred_meeting_details.split(Pattern.quote(" "))[0];
                    String preferred_meeting_time = preferred_meeting_details.split(Pattern.quote(" "))[1];
                    contentValues.put("preferred_meeting_date", preferred_meeting_date);
                    contentValues.put("preferred_meeting_time", preferred_meeting_time);

                }
            } catch (Exception e) {
            }

            contentValues.put("Personal_Information", personalinfo.toString());
            // The whole address JSON goes into Address, while the separate address argument went
            // into the offering JSON above.
            contentValues.put("Address", addressInfo.toString());
            contentValues.put("is_completed", "Y");
            contentValues.put("mobile_number", personalinfo.optString("x_mobile", ""));
            // x_offeringname holds a product category code, which getProductCategoryName turns
            // into its name; an unknown code stores an empty string. That lookup opens and closes
            // the shared handle by itself.
            contentValues.put("offering_name", getProductCategoryName(offeringinfo.optString("x_offeringname", ""),context));

            contentValues.put("name", full_name);
            contentValues.put("lead_id", lead_id);
            contentValues.put("crn", prospectinfo.optString("x_CRN"));
            // text10 carries the enterprise name, which the four-argument leadExists compares.
            contentValues.put("text10", offeringinfo.optString("x_name_of_enterprise", ""));
            contentValues.put("crn", prospectinfo.optString("x_CRN", ""));

            contentValues.put("rec_sync_status", "N");

            contentValues.put("lrn", lrn);

            contentValues.put("Status", "Self Created");
            contentValues.put("position_id", changedBy);
            contentValues.put("created_date", created_date);
            contentValues.put("created_by", changedBy);
            contentValues.put("current_emp_id", current_emp_posid);
            contentValues.put("text9", text9);
            contentValues.put("lead_type_flag", type);
            contentValues.put("flagManageLeads", flagManageLeads);

            System.out.println("ALEX26:" + contentValues);
            System.out.println("ALEX27:" + database);
            System.out.println("ALEX27:");
            // Needed because getProductCategoryName closed the shared handle after its lookup;
            // without this reopen the insert would run on a closed database.
            if (!database.isOpen()) {
                database = this.getWritableDatabase(getDBKey(context));
            }
            // Counts as success for any row id of zero or more; insertWithOnConflict gives -1 when
            // the insert fails.
            long status = database.insertWithOnConflict("lead_master", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            System.out.println("ALEX28:" + contentValues);
            return status >= 0;
        } catch (Exception ex) {
            System.out.println("ALEX29:" + ex.getMessage());
            ex.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the meeting dates of every lead in the position's hierarchy that is not self-created
     * and has both a meeting date and a time set. There is one entry per lead, and duplicates are
     * kept. On error it returns whatever was read before the failure.
     */
    public ArrayList<String> getPreferredMeetingDates(String positionId) {
        ArrayList<String> dateList = new ArrayList<String>();
        openDatabase();
        Cursor cursor = null;
        try {
            // COLLATE NOCASE makes 'Self Created', as the insert methods store it, equal 'self
            // created', so those leads are left out.
            String query = "select * from lead_master  where  status <> 'self created'  COLLATE NOCASE and preferred_meeting_date is not null and preferred_meeting_date <> '' and " +
                    "preferred_meeting_time is not null and preferred_meeting_time <> '' " +
                    "and position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?) ";

            openDatabase();
            // The position is bound once wrapped in % for the hierarchy test and once unchanged
            // for the position itself.
            cursor = database.rawQuery(query, new String[]{"%" + positionId + "%", positionId});

            if (cursor.moveToFirst()) {
                do {
                    dateList.add(cursor.getString(cursor.getColumnIndex("preferred_meeting_date")));
                } while (cursor.moveToNext());

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return dateList;
    }


    // ========================================================================
    // updateCurrentLocation
    // ========================================================================
    public boolean updateCurrentLocation(android.content.Context ctx, String location, List<String> listLeadId) {
        boolean flag = false;
        try {
            openDatabase();
            android.content.ContentValues values = new android.content.ContentValues();
            if (listLeadId.size() > 0) {
                for (int i = 0; i < listLeadId.size(); i++) {
                    String lead_id_ = listLeadId.get(i);
                    // An empty location leaves current_location as it is. The same location
                    // applies to every id in the list.
                    if (!location.isEmpty()) {
                        values.put("current_location", location);
                    }
                    String[] whereArgs = {lead_id_};
                    values.put("rec_sync_status", "N");
                    values.put("created_by", AppUtils.getStringPref(Constants.POSITION_CODE, "", ctx));
                    values.put("is_completed", "Y");
                    database.update("lead_master", values, "lead_id=?", whereArgs);
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return flag;
    }

    // ========================================================================
    // updateProspect
    // ========================================================================
    public boolean updateProspect(android.content.Context ctx, JSONObject customerInfo, String leadId, String lrn, String prospectType){
        try{
            openDatabase();
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("prospect_information", customerInfo.toString());
            values.put("is_completed", "Y");
            values.put("lead_id", leadId);
            values.put("lrn",lrn);
            values.put("rec_sync_status", "N");
            values.put("created_date", AppUtils.getCurrentDateTime());
            values.put("created_date", AppUtils.getCurrentDateTime());
            values.put("created_by", AppUtils.getStringPref(Constants.POSITION_CODE,"",ctx));
            String[] args={leadId,prospectType};
            // lead_id and lrn are written too, but the where clause already fixes lead_id, so only
            // lrn can actually change here.
            database.update("lead_master",values,"lead_id=? and status=?",args);
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            closeDatabase();
        }
    }

    // ========================================================================
    // getLead — fetch prospect_information, personal_information, offering_information, address by lead_id
    // ========================================================================
    public ProspectInfo getLead(String leadId) {
        // Returns the four JSON text columns as stored, without parsing them. Returns null when
        // leadId has no row or the query fails.
        Cursor cursor = null;
        try {
            String query = "";
            String[] params = null;

            if (!leadId.isEmpty()) {
                query = "SELECT  * FROM lead_master WHERE lead_id = ?";
                params = new String[]{leadId};
            }
            openDatabase();
            cursor = database.rawQuery(query, params);
            if (cursor.moveToFirst()) {
                ProspectInfo prospectInfo = null;
                // The last matching row wins
                do {
                    prospectInfo = new ProspectInfo();

                    // Get the column values by column name
                    prospectInfo.setProspectInformation(cursor.getString(cursor.getColumnIndex("prospect_information")));
                    prospectInfo.setPersonalInformation(cursor.getString(cursor.getColumnIndex("personal_information")));
                    prospectInfo.setOfferingInformation(cursor.getString(cursor.getColumnIndex("offering_information")));
                    prospectInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                } while (cursor.moveToNext());
                return prospectInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return null; // Return null if leadId is not found or if an exception occurs.
    }

    // ========================================================================
    // getLeadByOffering — lead query by lead_id and offering_name
    // ========================================================================
    public ProspectInfo getLeadByOffering(String leadId,String offering) {
        // Works like getLead but also requires offering_name to match, so a lead id stored for
        // several offerings yields the requested one.
        Cursor cursor = null;
        try {
            String query = "";
            String[] params = null;

            if (!leadId.isEmpty()) {
                query = "SELECT  * FROM lead_master WHERE lead_id = ? AND offering_name = ?";

                params = new String[]{leadId, offering};
            }
            openDatabase();
            cursor = database.rawQuery(query, params);
            if (cursor.moveToFirst()) {
                ProspectInfo prospectInfo = null;
                // The last matching row wins
                do {
                    prospectInfo = new ProspectInfo();

                    // Get the column values by column name
                    prospectInfo.setProspectInformation(cursor.getString(cursor.getColumnIndex("prospect_information")));
                    prospectInfo.setPersonalInformation(cursor.getString(cursor.getColumnIndex("personal_information")));
                    prospectInfo.setOfferingInformation(cursor.getString(cursor.getColumnIndex("offering_information")));
                    prospectInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                } while (cursor.moveToNext());
                return prospectInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return null; // Return null if leadId is not found or if an exception occurs.
    }

    // ========================================================================
    // getDsrLead — fetch a DSR row by opportunity_id
    // ========================================================================
    public Bean_Dsr_Lead getDsrLead(String opportunityId) {
        // Returns a single DSR row by opportunity_id. Unlike the list readers it fills created_by,
        // create_emp_hierarchy_id and the two timestamps, but not error_remarks, company, joint
        // body, call type, remarks or mode_of_interaction. Returns null when no row matches.
        Cursor cursor = null;
        try {
            String query = "";
            String[] params = null;

            if (!opportunityId.isEmpty()) {
                query = "SELECT  * FROM lead_master_dsr WHERE opportunity_id = ?";
                params = new String[]{opportunityId};
            }
            openDatabase();
            cursor = database.rawQuery(query, params);
            if (cursor.moveToFirst()) {
                Bean_Dsr_Lead dsrLead = null;
                // The last matching row wins
                do {
                    dsrLead = new Bean_Dsr_Lead();

                    // Get the column values by column name
                    dsrLead.setSales_dt(cursor.getString(cursor.getColumnIndex("sales_dt")));
                    dsrLead.setClient_name(cursor.getString(cursor.getColumnIndex("client_name")));
                    dsrLead.setSegment(cursor.getString(cursor.getColumnIndex("segment")));
                    dsrLead.setMobile_number(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    dsrLead.setTurnover_amount(cursor.getString(cursor.getColumnIndex("turnover_amount")));
                    dsrLead.setProduct_pitched(cursor.getString(cursor.getColumnIndex("product_pitched")));
                    dsrLead.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    dsrLead.setFollowup_date(cursor.getString(cursor.getColumnIndex("followup_date")));
                    dsrLead.setOpportunity_id(cursor.getString(cursor.getColumnIndex("opportunity_id")));
                    dsrLead.setDsr_lead_information(cursor.getString(cursor.getColumnIndex("dsr_lead_information")));
                    dsrLead.setTransaction_type(cursor.getString(cursor.getColumnIndex("transaction_type")));
                    dsrLead.setApp_type(cursor.getString(cursor.getColumnIndex("app_type")));
                    dsrLead.setLogin_id(cursor.getString(cursor.getColumnIndex("login_id")));
                    dsrLead.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    dsrLead.setIs_completed(cursor.getString(cursor.getColumnIndex("is_completed")));
                    dsrLead.setRec_sync_timestamp(cursor.getString(cursor.getColumnIndex("rec_sync_timestamp")));
                    dsrLead.setCreated_by(cursor.getString(cursor.getColumnIndex("created_by")));
                    dsrLead.setCreate_emp_hierarchy_id(cursor.getString(cursor.getColumnIndex("create_emp_hierarchy_id")));
                    dsrLead.setCreated_timestamp(cursor.getString(cursor.getColumnIndex("created_timestamp")));
                    dsrLead.setModified_timestamp(cursor.getString(cursor.getColumnIndex("modified_timestamp")));
                } while (cursor.moveToNext());
                return dsrLead;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return null; // Return null if opportunityId is not found or if an exception occurs.
    }

    // ========================================================================
    // insertDsrLead — write a daily-sales-report lead row
    // ========================================================================
    public boolean insertDsrLead(String sales_dt, String client_name, String segment,
                                 String mobile_number, String turnover_amount,
                                 String product_pitched, String status,
                                 String followup_date, String opportunity_id,
                                 String dsr_lead_information, String transaction_type,
                                 String app_type, String login_id, String rec_sync_status,
                                 String is_completed, String rec_sync_timestamp,
                                 String error_remarks, String company_name_and_organization,
                                 String joint_body, String type_of_call, String remarks,
                                 String created_by, String create_emp_hierarchy_id,
                                 String created_timestamp, String modified_timestamp,String contact_person) {
        // Writes one DSR row with every field supplied by the caller and replaces any earlier row
        // with the same opportunity_id. Returns true when the insert yields a row id.
        System.out.println("DEVLOG21");
        boolean returnFlag = false;

        try {
            openDatabase();
            System.out.println("DEVLOG24:");

            ContentValues values = new ContentValues();
            values.put("sales_dt", sales_dt);
            values.put("client_name", client_name);
            values.put("segment", segment);
            values.put("contact_person", contact_person);
            values.put("mobile_number", mobile_number);
            values.put("turnover_amount", turnover_amount);
            values.put("product_pitched", product_pitched);
            values.put("status", status);
            values.put("followup_date", followup_date);
            values.put("opportunity_id", opportunity_id);
            values.put("dsr_lead_information", dsr_lead_information);
            values.put("transaction_type", transaction_type);
            values.put("app_type", app_type);
            values.put("login_id", login_id);
            values.put("rec_sync_status", rec_sync_status);
            values.put("is_completed", is_completed);
            values.put("rec_sync_timestamp", rec_sync_timestamp);
            values.put("error_remarks", error_remarks);
            values.put("company_name_and_organization", company_name_and_organization);
            values.put("joint_body", joint_body);
            values.put("type_of_call", type_of_call);
            values.put("remarks", remarks);
            values.put("created_by", created_by);
            values.put("create_emp_hierarchy_id", create_emp_hierarchy_id);
            values.put("created_timestamp", created_timestamp);
            values.put("modified_timestamp", modified_timestamp);
            // deleteDsrByOpportunity below uses the database field without opening it, so the
            // handle has to be open before that call.
            if (!database.isOpen()) {
                database = getWritableDatabase(getDBKey(context));
            }
            // Remove any existing row for this opportunity before inserting
            deleteDsrByOpportunity(opportunity_id);

            // The delete and this insert are separate statements with no transaction. If the
            // insert fails after the delete, the earlier row for this opportunity is gone and
            // false is returned.
            long insertId = database.insertWithOnConflict("lead_master_dsr", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            System.out.println("DEVLOG28:"+values);
            if (insertId >= 0) {
                returnFlag = true;
            }

        } catch (Exception e) {
            System.out.println("DEVLOG29:"+e.getMessage());
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return returnFlag;
    }

    // ========================================================================
    // getProductLocations — queries dlms_pincode_location_mapping_detail by product_category_code
    // ========================================================================
    public java.util.ArrayList<LocationInfo> getProductLocations(String prodCode) {
        // Returns the distinct location code and name pairs mapped to one product category.
        // Returns null when none match or on error. Unlike most methods, it closes with
        // database.close directly instead of closeDatabase.
        Cursor cursor = null;
        String queryMain = "SELECT distinct location_code ,location_name FROM dlms_pincode_location_mapping_detail  where product_category_code = ?";

        try {
            ArrayList<LocationInfo> locationArrayList = new ArrayList<>();
            String[] args = null;
            if (!prodCode.isEmpty()) {
                args = new String[]{prodCode};
            } else {

                queryMain = "";
            }
            openDatabase();
            cursor = database.rawQuery(queryMain, args);
            if (cursor.moveToFirst()) {
                do {
                    LocationInfo manageLeadsListModel = new LocationInfo();
                    manageLeadsListModel.setLocationName(cursor.getString(cursor.getColumnIndex("location_name")));
                    manageLeadsListModel.setLocationCode(cursor.getString(cursor.getColumnIndex("location_code")));

                    locationArrayList.add(manageLeadsListModel);
                } while (cursor.moveToNext());
                return locationArrayList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return null;
    }

    // ========================================================================
    // getProductCategoryCode — reverse lookup of product code by category name
    // ========================================================================
    public String getProductCategoryCode(String prodCategory) {
        // Reverse of getProductCategoryName: returns the product_category_code of the first
        // dlms_product_mst row with this category name, or an empty string when no row matches.
        Cursor cursor = null;
        String queryMain = "SELECT  * FROM dlms_product_mst WHERE product_category_name = ?";

        try {

            String[] args = null;
            if (!prodCategory.isEmpty()) {
                args = new String[]{prodCategory};
            } else {

                queryMain = "";
            }
            openDatabase();
            cursor = database.rawQuery(queryMain, args);
            if (cursor.moveToFirst()) {
                String proCode = cursor.getString(cursor.getColumnIndex("product_category_code"));
                return proCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return "";
    }

    // ========================================================================
    // updateLeadAssignment — update assignment + status_substatus + prospect_information
    // ========================================================================
    public boolean updateLeadAssignment(JSONObject prospectInformation, String position_id, String lead_id,String providedStatus,
                                        String assignstatus,String statusSubstatus){
        // Writes the prospect JSON, assign_status and status_substatus and marks the lead complete
        // and unsynced, only where lead_id, position_id and status all match. Returns true
        // whenever no exception occurs, even if no row matched.
        try{
            openDatabase();
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("prospect_information", prospectInformation.toString());
            values.put("rec_sync_status", "N");
            values.put("is_completed", "Y");
            values.put("assign_status", assignstatus);
            values.put("status_substatus", statusSubstatus);
            database.update("lead_master", values, "lead_id =? and position_id= ? and status=?  ", new String[]{lead_id, position_id,providedStatus});
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            closeDatabase();
        }
    }

    // ========================================================================
    // getDispositions — disposition_mst lookup by disposition description and group
    // ========================================================================
    public java.util.ArrayList<Bean_Lov> getDispositions(String disPositionGrp, String status) {
        // Builds a disposition pick list from three unioned parts: rows whose description equals
        // disPositionGrp, rows whose code is the disposition_group of that description, and rows
        // whose product_id contains a fixed product list. UNION ALL keeps duplicates across the
        // parts. Each item uses disposition_descp as both code and description. Returns null when
        // nothing matches or on error.
        Cursor cursor = null;
        try {
            ArrayList<Bean_Lov> groupItemList=new ArrayList<>();
            openDatabase();
            String queryMain = "SELECT distinct disposition_descp , disposition_code from dlms_disposition_mst where disposition_descp = ?" +
                    " union all select distinct disposition_descp ,disposition_code from dlms_disposition_mst where disposition_code in (SELECT disposition_group from dlms_disposition_mst where disposition_descp = ?)"+
                    " union all select distinct disposition_descp ,disposition_code " + "from dlms_disposition_mst where product_id like '%111,112,115,123,141,143,161,162,406,420,421,422,423,431,432,201,203,211,213,223,231,232,011,012%'";
            // disPositionGrp fills both placeholders; the third part of the union has none.
            String[] args = new String[]{disPositionGrp,disPositionGrp};

            cursor = database.rawQuery(queryMain, args);
            if (cursor.moveToFirst()) {
                do {
                        Bean_Lov sku = new Bean_Lov();
                        sku.setValueDesc(cursor.getString(cursor.getColumnIndex("disposition_descp")));
                        sku.setValueCode(cursor.getString(cursor.getColumnIndex("disposition_descp")));
                        groupItemList.add(sku);

                }
                while (cursor.moveToNext());
                return groupItemList;
            }

        }catch (Exception localException3) {
            localException3.printStackTrace();
        }
        finally {
            if(cursor!=null)
            {
                cursor.close();
            }
            closeDatabase();
        }
        return null;
    }

    // ========================================================================
    // updateLeadProspect — update prospect_information by lead_id+position+status
    // ========================================================================
    public boolean updateLeadProspect(JSONObject prospectInformation, String position_id,String lead_id, String status){
        // Works like updateLeadAssignment but writes only prospect_information and the complete
        // and unsynced flags.
        try{
            openDatabase();
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("prospect_information", prospectInformation.toString());
            values.put("rec_sync_status", "N");
            values.put("is_completed", "Y");

            database.update("lead_master", values, "lead_id =? and position_id= ? and status=? ", new String[]{lead_id, position_id, status});
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            closeDatabase();
        }
    }

    // ========================================================================
    // countCalendarEntries — calendar entries of a position and its hierarchy
    // ========================================================================
    public int countCalendarEntries(String date, String status, String position_id){
        // Counts the Calendar_Mst rows in the position's hierarchy that are not self-created. date
        // and status are wrapped in %, so both are substring tests; a yyyy-MM value matches every
        // day of that month in modified_date. Returns 0 on error.
        try{
            openDatabase();
            int count=0;

            String queryString="SELECT * FROM Calendar_Mst where status <>'self created' collate nocase and modified_date like ? AND assign_status like ? and  position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?)";
            String[] args={"%"+date+"%","%"+status+"%","%"+position_id+"%",position_id};
            android.database.Cursor cursor = database.rawQuery(queryString, args);
            if(cursor!=null)
            {
                count = cursor.getCount();
                cursor.close();
            }
            closeDatabase();
            return count;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    // ========================================================================
    // resetManageLeadsFlag — moves flagManageLeads from 1 to 2
    // ========================================================================
    public boolean resetManageLeadsFlag() {
        // Moves every lead_master row from flagManageLeads '1' to '2'. getManageLeads lists only
        // rows flagged '1' or '0', so reset rows drop out of both of its views. Returns true
        // whenever no exception occurs.
        try {
            openDatabase();
            android.content.ContentValues cv = new android.content.ContentValues();
            cv.put("flagManageLeads","2");
            String[] whereArgs = {"1"};
            database.update("lead_master",cv," flagManageLeads=? ",whereArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            closeDatabase();
        }

    }

    // ========================================================================
    // getCalendarEvents — leads of a position with a preferred meeting date and time
    // ========================================================================
    public java.util.ArrayList<com.dalnelix.jfs.activities.Calendar.CalendarEvent> getCalendarEvents(String positionId){
        // Returns calendar events for leads of exactly this position with status WIP or Dropped
        // and both a meeting date and a time set. Each event carries the date, time, remarks and a
        // small Bean_Lead. An empty positionId returns an empty list without querying, and errors
        // return what was read so far.
        android.database.Cursor productCursor=null;
        ArrayList<CalendarEvent> arrayList = new ArrayList<>();
        try {
            openDatabase();
            if (!positionId.isEmpty()) {
                String[] args = new String[]{positionId, "WIP", "Dropped"};
                String queryProdVal = "select * from lead_master where position_id=? and status in (?,?) collate nocase and preferred_meeting_date is not null and preferred_meeting_date <> '' and preferred_meeting_time is not null and preferred_meeting_time <> ''";

                productCursor = database.rawQuery(queryProdVal,args);
                if(productCursor.moveToFirst())
                {
                    do{
                        CalendarEvent calendarEvent = new CalendarEvent();
                        calendarEvent.setDate(productCursor.getString(productCursor.getColumnIndex("preferred_meeting_date")));
                        calendarEvent.setTime(productCursor.getString(productCursor.getColumnIndex("preferred_meeting_time")));
                        calendarEvent.setRemark(productCursor.getString(productCursor.getColumnIndex("remarks")));
                        Bean_Lead bean_lead = new Bean_Lead();
                        bean_lead.setLead_id(productCursor.getString(productCursor.getColumnIndex("lead_id")));
                        bean_lead.setLrn(productCursor.getString(productCursor.getColumnIndex("lrn")));
                        bean_lead.setMobile(productCursor.getString(productCursor.getColumnIndex("mobile_number")));
                        bean_lead.setName(productCursor.getString(productCursor.getColumnIndex("name")));
                        calendarEvent.setLead(bean_lead);
                        arrayList.add(calendarEvent);
                    }while(productCursor.moveToNext());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(productCursor!=null)
                productCursor.close();
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * Returns the employee fields for a positioncode. Returns null when no row matches or on
     * error.
     */
    public EmployeeDetail getEmployeeByPosition(String position_Code) {
        // Select All Query
        String selectQuery = "";

        EmployeeDetail employee = null;
        String[] params = null;
        Cursor cursor = null;
        try {
            if (!position_Code.isEmpty()) {
                selectQuery = "SELECT  * FROM dlms_emp_mst WHERE positioncode = ?";
                params = new String[]{position_Code};
            }
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);

            // Move to first row; the last matching row wins
            if (cursor.moveToFirst()) {
                do {
                    employee = new EmployeeDetail();
                    employee.setRole(cursor.getString(cursor.getColumnIndex("role")));
                    employee.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    employee.setPositioncode(cursor.getString(cursor.getColumnIndex("positioncode")));
                    employee.setEmpName(cursor.getString(cursor.getColumnIndex("emp_name")));
                    employee.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                    employee.setZone(cursor.getString(cursor.getColumnIndex("zone")));
                    employee.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                    employee.setBranchAssignLevel(cursor.getString(cursor.getColumnIndex("branch_assign_level")));
                    employee.setEmpCode(cursor.getString(cursor.getColumnIndex("emp_code")));
                } while (cursor.moveToNext());

            } else {
                return null;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        // return employee
        return employee;


    }

    /**
     * Copies the four JSON texts from prospect onto the lead row with this lead_id and status and
     * marks it complete and unsynced. created_by is set to data1 and current_emp_id to position,
     * and assign_status, status_substatus and text9 are derived from the JSON below. Returns false
     * only for a null prospect or an exception, and true even when no row matched.
     */
    public boolean updateLead(String data1, ProspectInfo prospect, String lead_id, String status, String position) {
        try {
            openDatabase();
            // Checked after openDatabase, so this early return still passes through finally and
            // closes the handle.
            if (null == prospect) {
                return false;
            }
            ContentValues values1 = new ContentValues();
            values1.put("offering_information", prospect.getOfferingInformation());
            values1.put("prospect_information", prospect.getProspectInformation());
            values1.put("personal_information", prospect.getPersonalInformation());
            values1.put("address", prospect.getAddress());
            values1.put("is_completed", "Y");
            values1.put("created_by", data1);
            values1.put("rec_sync_status", "N");
            values1.put("current_emp_id", position);
            try {
                JSONObject json = new JSONObject(prospect.getProspectInformation());
                // x_status 'WIP' and x_substatus 'Hot' give assign_status 'WIP' and
                // status_substatus 'WIP-Hot'. All three derived columns share one try, so if
                // x_substatus is absent the call throws after assign_status is set, and
                // status_substatus and text9 are not written.
                values1.put("assign_status", json.get("x_status").toString());
                String text = json.get("x_status").toString() + "-" + json.get("x_substatus").toString();
                values1.put("status_substatus", text);
                json = new JSONObject(prospect.getOfferingInformation());
                // text9 takes x_offering_category from the offering JSON, not from the prospect
                // JSON parsed above.
                values1.put("text9", json.get("x_offering_category").toString());
            } catch (Exception e) {

            }


            String task = "lead_id=? and status=?";
            String[] params = {lead_id, status};
            // updating row
            database.update("lead_master", values1, task, params);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Groups the same events as getCalendarEvents, this time with the lead address, into lists
     * keyed by month number 0 to 11. Returns null when no rows match or when any row's date cannot
     * be split and parsed.
     */
    public HashMap<Integer, ArrayList<CalendarEvent>> getMeetingCalendar(String positionId) {
        HashMap<Integer, ArrayList<CalendarEvent>> list = new HashMap<>();
        ArrayList<CalendarEvent> dateList = new ArrayList<>();
        Cursor cursor = null;

        try {
            openDatabase();

            String sql = "select * from lead_master where position_id=? and status in (?,?) collate nocase " +

                    "and preferred_meeting_date is not null and preferred_meeting_date <> '' " +
                    "and preferred_meeting_time is not null and preferred_meeting_time <> ''";
            String param[] = new String[]{positionId, "WIP", "Dropped"};
            cursor = database.rawQuery(sql, param);


            // meetings are grouped by zero-based month taken from the date's middle part
            if (cursor.moveToFirst()) {
                do {
                    String monthN = cursor.getString(cursor.getColumnIndex("preferred_meeting_date"));
                    String[] f1 = monthN.split("\\-");
                    // For a yyyy-MM-dd date, part [1] is MM, so '03' becomes key 2 and '12'
                    // becomes key 11, the same month numbers java.util.Calendar uses.
                    int month = Integer.parseInt(f1[1]) - 1;
                    CalendarEvent event = new CalendarEvent();
                    event.setDate(cursor.getString(cursor.getColumnIndex("preferred_meeting_date")));
                    event.setTime(cursor.getString(cursor.getColumnIndex("preferred_meeting_time")));
                    event.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
                    Bean_Lead lead = new Bean_Lead();
                    lead.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    lead.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    lead.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    lead.setName(cursor.getString(cursor.getColumnIndex("name")));
                    lead.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    event.setLead(lead);
                    // An existing month's list is extended in place, while a new month gets a
                    // fresh list. The put below stores either one.
                    if (list.containsKey(month)) {
                        dateList = list.get(month);
                        dateList.add(event);
                    } else {
                        dateList = new ArrayList<>();
                        dateList.add(event);
                    }
                    list.put(month, dateList);
                } while (cursor.moveToNext());

            } else {
                return null;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return list;
    }

	/**
	 * Inserts a new self-created lead under a fresh lead id from AppUtils.generateTransactionId.
	 * position_id and created_by come from the stored POSITION_CODE preference, while positionId
	 * goes to current_emp_id. Location and address are first added to the offering JSON, which
	 * changes the caller's object. Uses a plain insert rather than CONFLICT_REPLACE.
	 */
	public boolean insertLead(Context context, JSONObject offeringInfo, String lrn, ProspectInfo prospectInfo, String name, String mob, String offeringName, String positionId, String latitude, String longitude,String address) {

		ContentValues values = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentDateTime = sdf.format(Calendar.getInstance().getTime());
			openDatabase();
			values = new ContentValues();
			values.put("lead_id", AppUtils.generateTransactionId());
			offeringInfo.put("x_latitude", latitude);
			offeringInfo.put("x_longitude", longitude);
			offeringInfo.put("Address", address);
			values.put("offering_information", offeringInfo.toString());
			values.put("prospect_information", prospectInfo.getProspectInformation());
			values.put("personal_information", prospectInfo.getPersonalInformation());
			values.put("address", prospectInfo.getAddress());
			values.put("lrn", lrn);
			values.put("position_id", AppUtils.getStringPref(Constants.POSITION_CODE, "", context));
			values.put("rec_sync_status", "N");
			values.put("is_completed", "Y");
			values.put("status", "Self Created");
			values.put("created_date", currentDateTime);
			values.put("name", name);
			values.put("mobile_number", mob);
			values.put("offering_name", offeringName);
			values.put("created_by", AppUtils.getStringPref(Constants.POSITION_CODE, "", context));

			values.put("current_emp_id", positionId);
			try {
				// text9 is read from the offering JSON held in prospectInfo, not from
				// offeringInfo. If that JSON is absent, unparsable or lacks the key, text9 is left
				// unset.
				JSONObject json = new JSONObject(prospectInfo.getOfferingInformation());
				values.put("text9", json.get("x_offering_category").toString());

			} catch (Exception e) {

			}
			database.insert("lead_master", null, values);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
		return true;
	}

    /**
     * Returns the city and state for a pincode as x_city and x_state. When category is given it
     * adds x_preferred_jc_for_tagging as 'location_code-location_name', so code L1 and name N give
     * 'L1-N'. Every row overwrites the same keys, so with several rows the last one wins. Returns
     * null when no row matches or on error.
     */
    public HashMap<String, String> getLocationByPincode(String pinCode, String category) {
        // Select All Query
        String selectQuery = "";

        HashMap<String, String> details = new HashMap<>();
        Cursor cursor = null;
        try {
            String[] params = null;
            boolean isLeadIdPassed = false;
            // A category narrows the lookup to that product category and turns on the location
            // key; without one, only the pincode is matched.
            if (!TextUtils.isEmpty(category)) {
                selectQuery = " SELECT * FROM dlms_pincode_location_mapping_detail where product_category_code = ? and  pincode =?";
                params = new String[]{category, pinCode};
                isLeadIdPassed = true;
            } else {
                selectQuery = " SELECT * FROM dlms_pincode_location_mapping_detail where  pincode =?";
                params = new String[]{pinCode};
            }
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);

            // Move to first row
            if (cursor.moveToFirst()) {
                do {
                    details.put("x_city", cursor.getString(cursor.getColumnIndex("city")));
                    details.put("x_state", cursor.getString(cursor.getColumnIndex("state")));
                    if(isLeadIdPassed) {
                        String LocCode = cursor.getString(cursor.getColumnIndex("location_code"));
                        String LocName = cursor.getString(cursor.getColumnIndex("location_name"));
                        details.put("x_preferred_jc_for_tagging", LocCode + "-" + LocName);
                    }
                } while (cursor.moveToNext());

            } else {
                return null;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return details;
    }

    /**
     * Keeps dashboard_top_dynamic_data at one row by deleting all rows and then inserting the
     * array's JSON text. A failed delete is printed, and the insert still runs. Returns true
     * unless an exception escapes the insert step.
     */
    public boolean replaceTopDashboard(JSONArray json) {

        ContentValues values = null;
        try {
            openDatabase();
            try {
                database.execSQL("DELETE FROM dashboard_top_dynamic_data ");
            } catch (Exception e) {
                e.printStackTrace();
            }

            values = new ContentValues();
            values.put("data", json.toString());
            database.insert("dashboard_top_dynamic_data", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Returns {"prospect_info": text} for the lead with this lead_id and position_id; later rows
     * overwrite the same key. A NULL column leaves the key out, because JSONObject.put with a null
     * value removes the key. Returns null when no row matches or on error.
     */
    public JSONObject getProspectInfo(String lead_id, String position_id) {
        JSONObject object = new JSONObject();
        Cursor cursor = null;
        try {
            String[] params = null;

            params = new String[]{lead_id, position_id};
            openDatabase();
            cursor = database.rawQuery("SELECT  * FROM lead_master WHERE lead_id=? and position_id=?", params);


            // Move to first row
            if (cursor.moveToFirst()) {
                do {
                    try {
                        object.put("prospect_info", cursor.getString(cursor.getColumnIndex("prospect_information")));
                    } catch (Exception e) {

                    }
                } while (cursor.moveToNext());

            } else {
                return null;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return object;
    }

    /**
     * Asset twin of replaceTopDashboard for dashboard_top_dynamic_data_asset.
     */
    public boolean replaceTopAssetDashboard(JSONArray json) {

        ContentValues values = null;
        try {
            openDatabase();
            try {
                database.execSQL("DELETE FROM dashboard_top_dynamic_data_asset ");
            } catch (Exception e) {
                e.printStackTrace();
            }

            values = new ContentValues();
            values.put("data", json.toString());
            database.insert("dashboard_top_dynamic_data_asset", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Returns offering_category for each lead with this status in the position's hierarchy,
     * modified between the first day of the month and tomorrow as in getLeadCount. There is one
     * entry per lead, and duplicates are kept. Returns null when none match or on error.
     */
    public ArrayList<String> getOfferingCategories(String status, String positionId) {
        Cursor cursor = null;
        try {
            // Select All Query
            String selectQuery = "";

            ArrayList<String> cate = new ArrayList<>();

            selectQuery = "SELECT offering_category FROM lead_master where status = ?  and  position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?)" + " and  modified_date BETWEEN '" + AppUtils.getFirstDayOfMonth() + "' AND '" + AppUtils.getTomorrowDate() + "'";

            String[] params = new String[]{status, "%" + positionId + "%" , positionId};
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);


            // Move to first row
            if (cursor.moveToFirst()) {
                do {

                    cate.add(cursor.getString(cursor.getColumnIndex("offering_category")));
                } while (cursor.moveToNext());

            } else {
                return null;
            }


            return cate;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
    }

    /**
     * Works like replaceTopDashboard but also stamps syncTime with the device time as yyyy-MM-dd
     * HH:mm:ss, which getDashboardBottomData returns as its second element.
     */
    public boolean replaceBottomDashboard(JSONArray json) {

        ContentValues values = null;
        try {
            openDatabase();
            try {
                database.execSQL("DELETE FROM dashboard_bottom_dynamic_data ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateTime = sdf.format(Calendar.getInstance().getTime());
            values = new ContentValues();
            values.put("data", json.toString());
            values.put("syncTime", currentDateTime);
            database.insert("dashboard_bottom_dynamic_data", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Returns the leads of exactly one position, newest created_date first; an empty status drops
     * the status test. text9 is copied into setPreferedMeetingTimeText9. Returns null when none
     * match or on error.
     */
    public ArrayList<Bean_Lead> getLeads(String status, String isCompleted, String position_Code) {
        // Select All Query
        String selectQuery = "";

        ArrayList<Bean_Lead> leadList = new ArrayList<Bean_Lead>();
        Cursor cursor = null;
        try {
            String[] params = null;

            if (status.isEmpty()) {
                selectQuery = "SELECT  * FROM lead_master WHERE is_completed = ?  and  position_id = ? order by created_date DESC";
                params = new String[]{isCompleted, position_Code};
            } else {
                params = new String[]{status, isCompleted, position_Code};
                selectQuery = "SELECT  * FROM lead_master WHERE status = ? and   is_completed = ? and  position_id = ? order by created_date DESC";
            }
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);

            // looping through all rows and adding to list
            // Move to first row
            if (cursor.moveToFirst()) {
                do {
                    Bean_Lead lead = new Bean_Lead();
                    lead.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    lead.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    lead.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    lead.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    lead.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    lead.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                    lead.setName(cursor.getString(cursor.getColumnIndex("name")));
                    lead.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    lead.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    lead.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    lead.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    lead.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    lead.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    lead.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                    lead.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                    lead.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                    lead.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                    lead.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    lead.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                    lead.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    lead.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    lead.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                    lead.setPreferedMeetingTimeText9(cursor.getString(cursor.getColumnIndex("text9")));
                    lead.setLead_type_flag(cursor.getString(cursor.getColumnIndex("lead_type_flag")));
                    // Read in its own try, so a failure on personal_information is printed and the
                    // lead is still added.
                    try {
                        lead.setPersonal_information(cursor.getString(cursor.getColumnIndex("personal_information")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    leadList.add(lead);
                } while (cursor.moveToNext());

            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return leadList;
    }

    /**
     * Asset twin of replaceTopDashboard for the bottom asset table. Unlike replaceBottomDashboard,
     * it writes no syncTime.
     */
    public boolean replaceBottomAssetDashboard(JSONArray json) {

        ContentValues values = null;
        try {
            openDatabase();
            try {
                database.execSQL("DELETE FROM dashboard_bottom_dynamic_data_asset ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            values = new ContentValues();
            values.put("data", json.toString());
            database.insert("dashboard_bottom_dynamic_data_asset", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }


    /**
     * Returns the meetings on day cDate that are later than time, for leads with access 'W' and
     * lead_type_flag equal to taskFlag, earliest first. One of four queries is picked. An empty
     * leadStage drops the status test, and taskFlag 'dashboardLeadsUpComingMeetings' drops the
     * position test, so leadType is bound only in the other case. Returns null when none match or
     * on error.
     */
    public ArrayList<Bean_Lead> getUpcomingMeetingLeads(String leadStage, String checkStatus,
                                                        String leadType, String cDate, String taskFlag, String time) {
        android.database.Cursor cursor = null;
        String query;
        String[] args;
        ArrayList<Bean_Lead> leads = new ArrayList<>();
        try {
            if (leadStage.isEmpty()) {
                // Time() yields HH:MM:SS, so time should use that layout: '14:30:00' keeps a
                // 14:30:01 meeting and drops one at 14:30. In the same way, Date() needs cDate as
                // yyyy-MM-dd.
                if (taskFlag.equals("dashboardLeadsUpComingMeetings")) {
                    query = "SELECT distinct * FROM lead_master WHERE is_completed = ?   " +
                            "and  Date(preferred_meeting_date)= ? and access='W' and  lead_type_flag= ? and Time(preferred_meeting_time)>?"
                            + "  order by preferred_meeting_time ASC";
                    args = new String[]{checkStatus, cDate, taskFlag, time};
                } else {
                    query = "SELECT distinct * FROM lead_master WHERE is_completed = ?  " +
                            "and  position_id = ? and  Date(preferred_meeting_date)= ? and access='W' and  lead_type_flag= ? and Time(preferred_meeting_time)> ? order by preferred_meeting_time ASC";
                    args = new String[]{checkStatus, leadType, cDate, taskFlag, time};
                }
            } else {
                if (taskFlag.equals("dashboardLeadsUpComingMeetings")) {
                    query = "SELECT distinct * FROM lead_master WHERE status = ? and   is_completed = ? " +
                            " and  Date(preferred_meeting_date)  = ? and access='W' and  lead_type_flag= ? and Time(preferred_meeting_time)>?"
                            + " order by preferred_meeting_time ASC";
                    args = new String[]{leadStage, checkStatus, cDate, taskFlag, time};
                } else {
                    query = "SELECT distinct * FROM lead_master WHERE status = ? and   is_completed = ? " +
                            "and  position_id = ? and  Date(preferred_meeting_date)  = ? and access='W' and  lead_type_flag= ? and Time(preferred_meeting_time)>?"
                            + " order by preferred_meeting_time ASC";
                    args = new String[]{leadStage, checkStatus, leadType, cDate, taskFlag, time};
                }
            }

            openDatabase();
            cursor = database.rawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Lead bean = new Bean_Lead();
                    bean.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    bean.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    bean.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    bean.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    bean.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    bean.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    bean.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    bean.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    bean.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    bean.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                    bean.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                    bean.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                    bean.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                    bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    bean.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                    bean.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    bean.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    bean.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                    bean.setPreferred_meeting_date(cursor.getString(cursor.getColumnIndex("preferred_meeting_date")));
                    bean.setPreferred_meeting_time(cursor.getString(cursor.getColumnIndex("preferred_meeting_time")));

                    leads.add(bean);
                } while (cursor.moveToNext());
                return leads;
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
    }

    /**
     * For each lead id whose status is WIP, marks the lead complete and unsynced with created_by
     * set to loginData. current_emp_id becomes employeeID for taskFlag 'assigntol2' and taskFlag
     * itself for 'Call_Center'; both flags are compared without case. Returns true for a non-empty
     * list, and false for an empty list or an error.
     */
    public boolean markLeadsCompleted(String loginData, String employeeID, String taskFlag, List<String> leadid, String getOfferingName) {
        try {
            openDatabase();
            // Here cursor is only the loop index over leadid.
            int cursor = 0;
            ContentValues contentupdate = new ContentValues();

            if (leadid.size() > 0) {
                while (cursor < leadid.size()) {
                    String requestParam = leadid.get(cursor);
                    // contentupdate is reused across ids, and the flag and employee are the same
                    // for every id, so every lead gets the same values.
                    if (taskFlag.equalsIgnoreCase("assigntol2")) {
                        contentupdate.put("current_emp_id", employeeID);
                    } else if (taskFlag.equalsIgnoreCase("Call_Center")) {
                        contentupdate.put("current_emp_id", taskFlag);
                    }
                    String where = requestParam;
                    String completetask = "WIP";
                    String selection = "lead_id=? and status=?";

                    contentupdate.put("rec_sync_status", "N");
                    contentupdate.put("created_by", loginData);
                    contentupdate.put("is_completed", "Y");
                    // An empty offering name leaves the stored value untouched, and so does any
                    // name when several leads are updated, as each keeps its own offering. A null
                    // one throws and returns false, but leads updated in earlier passes keep their
                    // changes because each update stands alone.
                    if (!getOfferingName.equals("") && leadid.size() == 1) {
                        contentupdate.put("offering_name", getOfferingName);
                    }
                    database.update("lead_master", contentupdate, selection, new String[]{where, completetask});
                    cursor++;
                }
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }

        return false;
    }

    /**
     * Returns the leads with is_completed equal to checkStatus and lead_type_flag equal to
     * taskFlag, newest first. flagManageLeads must be '1' when taskFlag is 'manageLeads' and '0'
     * otherwise, and an empty leadStage drops the status test. Returns null when none match or on
     * error.
     */
    public ArrayList<Bean_Lead> getManageLeads(String leadStage, String checkStatus, String taskFlag, String leadType) {
        android.database.Cursor cursor = null;
        String query;
        String[] args;
        ArrayList<Bean_Lead> manageLeads = new ArrayList<>();
        boolean status = false;
        try {
            if (taskFlag.equals("manageLeads"))
                status = true;
            if (leadStage.isEmpty()) {
                // The flag is concatenated into the SQL text, but it can only be '1' or '0', so no
                // caller text reaches the SQL unbound.
                query = "SELECT  * FROM lead_master WHERE is_completed = ?  and  lead_type_flag = ?  and flagManageLeads = '" + (status ? "1" : "0") + "' order by created_date DESC";
                args = new String[]{checkStatus, taskFlag};
            } else {
                query = "SELECT  * FROM lead_master WHERE status = ? and   is_completed = ? and  lead_type_flag = ?  and flagManageLeads = '" + (status ? "1" : "0") + "'  order by created_date DESC";
                args = new String[]{leadStage, checkStatus, taskFlag};
            }
            openDatabase();
            cursor = database.rawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Lead bean = new Bean_Lead();
                    bean.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    bean.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    bean.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    bean.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    bean.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    bean.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    bean.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    bean.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    bean.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    bean.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                    bean.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                    bean.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                    bean.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                    bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    bean.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                    bean.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    bean.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    bean.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                    bean.setPreferedMeetingTimeText9(cursor.getString(cursor.getColumnIndex("text9")));
                    bean.setLead_type_flag(cursor.getString(cursor.getColumnIndex("lead_type_flag")));
                    bean.setProspect_information(cursor.getString(cursor.getColumnIndex("prospect_information")));
                    // is_dsr and personal_information are each read in their own try, so a failure
                    // on either is printed and the lead is still added.
                    try {
                        bean.setIs_dsr(cursor.getString(cursor.getColumnIndex("is_dsr")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        bean.setPersonal_information(cursor.getString(cursor.getColumnIndex("personal_information")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    manageLeads.add(bean);
                } while (cursor.moveToNext());
                return manageLeads;
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
    }

    /**
     * Works like getManageLeads without the flagManageLeads test, restricted to the position
     * passed as leadType.
     */
    public ArrayList<Bean_Lead> getLeadsByPosition(String leadStage, String checkStatus, String taskFlag, String leadType) {
        android.database.Cursor cursor = null;
        String query;
        String[] args;
        ArrayList<Bean_Lead> leads = new ArrayList<>();
        try {
            if (leadStage.isEmpty()) {
                query = "SELECT  * FROM lead_master WHERE is_completed = ?  and  lead_type_flag = ? and  position_id = ?  order by created_date DESC";
                args = new String[]{checkStatus, taskFlag, leadType};
            } else {
                query = "SELECT  * FROM lead_master WHERE status = ? and   is_completed = ? and  lead_type_flag = ?  and  position_id = ?  order by created_date DESC";
                args = new String[]{leadStage, checkStatus, taskFlag, leadType};
            }
            openDatabase();
            cursor = database.rawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Lead bean = new Bean_Lead();
                    bean.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    bean.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    bean.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    bean.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    bean.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    bean.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    bean.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    bean.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    bean.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    bean.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                    bean.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                    bean.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                    bean.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                    bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    bean.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                    bean.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    bean.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    bean.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                    bean.setPreferedMeetingTimeText9(cursor.getString(cursor.getColumnIndex("text9")));
                    bean.setLead_type_flag(cursor.getString(cursor.getColumnIndex("lead_type_flag")));

                    leads.add(bean);
                } while (cursor.moveToNext());
                return leads;
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
    }

    /**
     * Duplicate check: true when any lead's name contains prospectName and both its mobile number
     * and offering name are equal. LIKE with % is a substring test that ignores ASCII case, so
     * 'ab' matches a stored 'xABy'. An error gives false.
     */
    public boolean leadExists(String prospectName, String mobileNo, String offeringName) {
        android.database.Cursor cursor;
        int count = 0;
        try {
            openDatabase();

            // Create the query
            String query = "SELECT 1 FROM lead_master WHERE name LIKE ?" +
                    " AND  mobile_number = ?  and offering_name= ?";
            cursor = database.rawQuery(query, new String[]{"%" + prospectName + "%",
                    String.valueOf(mobileNo), String.valueOf(offeringName)});

            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }

            // the database is closed only when the lookup succeeded
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count > 0;
    }


    // Builds the lead query for the given dashboard category and maps the rows to lead beans.
    // Returns null when nothing matches or the query fails.
    public ArrayList<Bean_Lead> queryLeads(String Sobd, String role, String filterType, String unitName, String startDate, String endDate, String JB, String offeringName, String context) {
        // The arguments take different roles in different branches. Sobd always binds
        // is_completed. In the dashboard branches filterType names the category and unitName binds
        // dpm.liab_dash_disp_name; context 'FTD' selects rows created today, and any other value
        // selects startDate to endDate on modified_date. In the report branches unitName holds the
        // report name, and filterType is bound twice for the employee code test.
        Cursor cursor = null;
        ArrayList<Bean_Lead> arrayList = new ArrayList<>();

        // json_extract reads the joint body and the offering name straight from the stored JSON
        // text, so these filters depend on SQLite's JSON functions.
        String jbQueryString = JB.equals("Select") ? "" : " and json_extract(Prospect_Information,'$.x_joint_body') = ? ";
        String offeringNameString = offeringName.equals("Select") ? "" : " and upper(json_extract(offering_information,'$.x_offeringname')) = upper(?) ";

        // Values bound to the placeholders of the where clause, in the order they appear
        ArrayList<String> whereArgs = new ArrayList<>();
        if (!JB.equals("Select")) {
            whereArgs.add(JB);
        }
        if (!offeringName.equals("Select")) {
            whereArgs.add(offeringName);
        }

        String queryString = "";
        String[] params = null;
        getCurrentDate();
        try {
            // whereClause comes before every branch condition, which is why whereArgs are placed
            // before params when binding.
            String whereClause = "WHERE 1=1 " + jbQueryString + offeringNameString;
            if (filterType.contains("Fresh Leads") || filterType.contains("FRESH LEADS")) {
                if (context.equalsIgnoreCase("FTD")) {
                    // CURRENT_DATE is the UTC date in SQLite, so near midnight this 'today' can
                    // differ from the device's day. A fresh lead is one with any of the four
                    // listed x_substatus values.
                    queryString = "select * from lead_master as lm join dlms_product_mst as dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ? and dpm.liab_dash_disp_name = ? and date(lm.created_date) = date(CURRENT_DATE) and json_extract(prospect_information,'$.x_substatus') in ('To be contacted','To be assigned to L-2','To be contacted - Normal','To be contacted - Priority') order by lm.created_date DESC;";
                    params = new String[]{Sobd, unitName};
                } else {
                    queryString = "select * from lead_master as lm join dlms_product_mst as dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ? and dpm.liab_dash_disp_name = ? and date(lm.modified_date) >= date(?) and date(lm.modified_date) <=  date(?) and json_extract(prospect_information,'$.x_substatus') in ('To be contacted','To be assigned to L-2','To be contacted - Normal','To be contacted - Priority') order by lm.created_date DESC;";
                    params = new String[]{Sobd, unitName, startDate, endDate};
                }
            } else if (filterType.contains("Missed Appointments") || filterType.contains("MISSED APPOINTMENTS")) {
                if (context.equalsIgnoreCase("FTD")) {
                    // A missed appointment means: assigned to L1 or L2, meeting date today or
                    // earlier, meeting date and time before current_timestamp moved forward 330
                    // minutes, and the lead last modified before that meeting time.
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.created_date) = date(CURRENT_DATE) and dpm.liab_dash_disp_name = ?  and json_extract(lm.prospect_information,'$.x_status') IN ('Prospect Assigned-L1' , 'Prospect Assigned-L2') and lm.preferred_meeting_date IS NOT NULL and lm.preferred_meeting_date <> '' and lm.preferred_meeting_time IS NOT NULL and lm.preferred_meeting_time <> '' and date(lm.preferred_meeting_date) <= date(current_date) and datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) < datetime(CURRENT_TIMESTAMP ,'+330 minutes')  and datetime(lm.modified_date) < datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) order by lm.created_date DESC";
                    params = new String[]{Sobd, unitName};
                } else {
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <=  date(?) and dpm.liab_dash_disp_name = ?  and json_extract(lm.prospect_information,'$.x_status') IN ('Prospect Assigned-L1' , 'Prospect Assigned-L2') and lm.preferred_meeting_date IS NOT NULL and lm.preferred_meeting_date <> '' and lm.preferred_meeting_time IS NOT NULL and lm.preferred_meeting_time <> '' and date(lm.preferred_meeting_date) <= date(current_date) and datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) < datetime(CURRENT_TIMESTAMP ,'+330 minutes')  and datetime(lm.modified_date) < datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) order by lm.created_date DESC";
                    // The order Sobd, startDate, endDate, unitName follows this SQL, where the
                    // range tests come before liab_dash_disp_name, unlike the range branch for
                    // fresh leads.
                    params = new String[]{Sobd, startDate, endDate, unitName};
                }
            } else if (filterType.contains("Converted Leads")) {
                if (context.equalsIgnoreCase("FTD")) {
                    // like '%conver%' matches any x_status that contains that text, ignoring ASCII
                    // case.
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.created_date) = date(CURRENT_DATE) and dpm.liab_dash_disp_name = ? and json_extract(lm.prospect_information,'$.x_status') like '%conver%' order by lm.created_date DESC";
                    params = new String[]{Sobd, unitName};
                } else {
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?) and dpm.liab_dash_disp_name = ? and json_extract(lm.prospect_information,'$.x_status') like '%conver%' order by lm.created_date DESC";
                    params = new String[]{Sobd, startDate, endDate, unitName};
                }
            } else if (filterType.contains("Dropped Leads")) {
                if (context.equalsIgnoreCase("FTD")) {
                    // like 'Dropp%' is a prefix test, so any status beginning with 'Dropp' counts.
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.created_date) = date(CURRENT_DATE) and dpm.liab_dash_disp_name = ? and json_extract(lm.prospect_information,'$.x_status') like 'Dropp%' order by lm.created_date DESC";
                    params = new String[]{Sobd, unitName};
                } else {
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?) and dpm.liab_dash_disp_name = ? and json_extract(lm.prospect_information,'$.x_status') like 'Dropp%' order by lm.created_date DESC";
                    params = new String[]{Sobd, startDate, endDate, unitName};
                }
            } else if (filterType.contains("Todays Upcoming Meeting") || filterType.contains("APPOINTMENTS FOR THE DAY")) {
                if (context.equalsIgnoreCase("FTD")) {
                    // A meeting today that is still ahead of current_timestamp moved forward 330
                    // minutes.
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ? " +
                            " and date(lm.created_date) = date(CURRENT_DATE) and dpm.liab_dash_disp_name = ? " +
                            "and json_extract(lm.prospect_information,'$.x_status') IN ('Prospect Assigned-L1' , 'Prospect Assigned-L2') " +
                            "and lm.preferred_meeting_date IS NOT NULL and lm.preferred_meeting_date <> '' " +
                            "and lm.preferred_meeting_time IS NOT NULL and lm.preferred_meeting_time <> '' " +
                            "and date(lm.preferred_meeting_date) = date(current_date) " +
                            "and datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) > datetime(CURRENT_TIMESTAMP ,'+330 minutes') " +
                            " order by lm.created_date DESC";
                    params = new String[]{Sobd, unitName};
                } else {
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ? " +
                            " and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?) and dpm.liab_dash_disp_name = ? " +
                            "and json_extract(lm.prospect_information,'$.x_status') IN ('Prospect Assigned-L1' , 'Prospect Assigned-L2') " +
                            "and lm.preferred_meeting_date IS NOT NULL and lm.preferred_meeting_date <> '' " +
                            "and lm.preferred_meeting_time IS NOT NULL and lm.preferred_meeting_time <> '' " +
                            "and date(lm.preferred_meeting_date) = date(current_date) " +
                            "and datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) > datetime(CURRENT_TIMESTAMP ,'+330 minutes') " +
                            " order by lm.created_date DESC";
                    params = new String[]{Sobd, startDate, endDate, unitName};
                }
            } else if (filterType.equalsIgnoreCase("Total Leads") || filterType.equalsIgnoreCase("Appointment not scheduled") || filterType.equalsIgnoreCase("Campaign Leads") || filterType.equalsIgnoreCase("DSR Leads")) {
                // No query is built for these categories
                context.equalsIgnoreCase("FTD");
            } else if (unitName.contains("SALES CALLS/VISITS FTD")) {
                // The report branches join employees by matching allocated_to against emp_name,
                // both upper-cased, and bind filterType twice for the two placeholders in the
                // emp_code test.
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.modified_date) = date(CURRENT_DATE)  and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, filterType, filterType};
            } else if (unitName.contains("SALES CALLS/VISITS WTD")) {
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?)  and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, startDate, endDate, filterType, filterType};
            } else if (unitName.contains("NOT ACTED LEADS(72 HRS+)")) {
                // Hours since modified_date are computed as in the DSR report; a lead is kept when
                // the value is above 72 and the lead is assigned to L1 or L2.
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and round((strftime('%s', datetime(current_timestamp,'+330 minutes')) - strftime('%s', datetime(lm.modified_date))) / 3600.0, 2) > 72 and json_extract(lm.prospect_information,'$.x_status') IN ('Prospect Assigned-L1' , 'Prospect Assigned-L2') and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, filterType, filterType};
            } else if (unitName.contains("FRESH PROSPECTS WTD")) {
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.created_date) >= date(?) and date(lm.created_date) <= date(?)  and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, startDate, endDate, filterType, filterType};
            } else if (unitName.contains("FOLLOW UP WTD")) {
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.created_date) < date(?) and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?)  and json_extract(lm.prospect_information,'$.x_status') not like 'Dropp%' and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                // startDate is bound twice: once for the created-before test and once as the start
                // of the modified range.
                params = new String[]{Sobd, startDate, startDate, endDate, filterType, filterType};
            } else if (unitName.contains("DROPPED WTD")) {
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?)  and json_extract(lm.prospect_information,'$.x_status') like 'Dropp%' and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, startDate, endDate, filterType, filterType};
            } else if (unitName.contains("CONVERTED WTD")) {
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?)  and json_extract(lm.prospect_information,'$.x_status')  like '%convert%' and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, startDate, endDate, filterType, filterType};
            }

            openDatabase();
            String[] selectionArgs = null;
            // params stays null only on branches that build no query, and then whereArgs are not
            // bound either.
            if (params != null) {
                ArrayList<String> allArgs = new ArrayList<>(whereArgs);
                allArgs.addAll(Arrays.asList(params));
                selectionArgs = allArgs.toArray(new String[0]);
            }
            cursor = database.rawQuery(queryString, selectionArgs);
            // No rows returns null; the finally block still closes the cursor and the handle.
            if (!cursor.moveToFirst()) {
                return null;
            }
            do {
                Bean_Lead lead = new Bean_Lead();
                lead.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                lead.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                lead.setSource(cursor.getString(cursor.getColumnIndex("source")));
                lead.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                lead.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                lead.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                lead.setName(cursor.getString(cursor.getColumnIndex("name")));
                lead.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                lead.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                lead.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                lead.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                lead.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                lead.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                lead.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                lead.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                lead.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                lead.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                lead.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                lead.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                lead.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                lead.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                lead.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                lead.setPreferedMeetingTimeText9(cursor.getString(cursor.getColumnIndex("text9")));
                lead.setLead_type_flag(cursor.getString(cursor.getColumnIndex("lead_type_flag")));
                arrayList.add(lead);
            } while (cursor.moveToNext());
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
    }
    // Encrypted database helper for lead, LOV, product and notification records.


    public boolean leadExists(String Name,String mobile_number,String Offering_name,String PriceLand) {
        // Adds text10 = PriceLand to the three-argument check. The JSON insertLead stores
        // x_name_of_enterprise in text10, while the first insertLead stores an empty string there.
        int count = 0;
        try {
            openDatabase();
            String selectQuery = "SELECT 1 FROM lead_master WHERE name LIKE ? AND  mobile_number = ?  and offering_name= ? and text10 =?";
            String[] args = {"%" + Name + "%", mobile_number, Offering_name, PriceLand};

            Cursor cursor = database.rawQuery(selectQuery, args);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (count > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns the leads of any position with this status, completion flag and lead_type_flag,
     * newest first; an empty status drops the status test. Returns null when none match or on
     * error.
     */
    public ArrayList<Bean_Lead> getLeadsByStatus(String status, String isCompleted, String leadTypeFlag) {
        Cursor cursor = null;
        ArrayList<Bean_Lead> list = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM lead_master WHERE status = ? and   is_completed = ? and  lead_type_flag = ?   " +
                        " order by created_date DESC";
            String condition[] = {status, isCompleted,leadTypeFlag};
            if(status.isEmpty())
            {  selectQuery = "SELECT  * FROM lead_master WHERE is_completed = ?  and  lead_type_flag = ?  " +
                    " order by created_date DESC";
                condition= new String[]{isCompleted, leadTypeFlag};
            }
            openDatabase();
            cursor = database.rawQuery(selectQuery, condition);
            if (cursor.moveToFirst()) {
                do {
                    Bean_Lead lead = new Bean_Lead();
                    lead.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    lead.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    lead.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    lead.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    lead.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    lead.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                    lead.setName(cursor.getString(cursor.getColumnIndex("name")));
                    lead.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    lead.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    lead.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    lead.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    lead.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    lead.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    lead.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                    lead.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                    lead.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                    lead.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                    lead.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    lead.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                    lead.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    lead.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    lead.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                    lead.setPreferedMeetingTimeText9(cursor.getString(cursor.getColumnIndex("text9")));
                    lead.setLead_type_flag(cursor.getString(cursor.getColumnIndex("lead_type_flag")));
                    list.add(lead);

                } while (cursor.moveToNext());
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                 cursor.close();
            closeDatabase();
        }
        return list;
    }


    /**
     * Removes every lead_master row with this lead_id. Failures are swallowed and nothing is
     * returned, so callers cannot tell whether a row was removed.
     */
    public void deleteLead(String leadId) {
        try {
            openDatabase();
            if (!database.isOpen()) {
                database = this.getWritableDatabase(getDBKey(context));
            }
            database.execSQL("DELETE FROM lead_master where lead_id=?", new Object[]{leadId});
        } catch (Exception e) {

        }finally {
            closeDatabase();

        }
    }

    /**
     * Removes every lead of one lead_type_flag, with the same silent failure handling as
     * deleteLead.
     */
    public void deleteLeadsByType(String leadTypeFlag) {
        try {
            openDatabase();
            if (!database.isOpen()) {
                database = this.getWritableDatabase(getDBKey(context));
            }
            database.execSQL("DELETE FROM lead_master where lead_type_flag=?", new Object[]{leadTypeFlag});
        } catch (Exception e) {

        }finally {
            closeDatabase();

        }
    }

    /**
     * Returns every lead that shares one lrn, with only the offering JSON, name and mobile number
     * filled. Returns null when none match or on error.
     */
    public ArrayList<ProspectInfo> getLeadContacts(String Lrn) {
        Cursor cursor = null;
        ArrayList<ProspectInfo> list = new ArrayList<>();
        try {

            String sql = "SELECT offering_information,name,mobile_number FROM lead_master where lrn=?";
            String[] parm = {Lrn};
            openDatabase();
            cursor = database.rawQuery(sql, parm);
            if (cursor.moveToFirst()) {
                do {
                    ProspectInfo user = new ProspectInfo();
                    user.setOfferingInformation(cursor.getString(cursor.getColumnIndex("offering_information")));
                    user.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    user.setName(cursor.getString(cursor.getColumnIndex("name")));
                    list.add(user);
                } while (cursor.moveToNext());
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            closeDatabase();
        }
        return list;
    }

    /**
     * Returns every LOV_MASTER row, mapped field by field. An empty table gives an empty list, and
     * an error gives null.
     */
    public ArrayList<Bean_Lov> getAllLovs() {
        Cursor cursor = null;
        ArrayList<Bean_Lov> list = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM LOV_MASTER";
                    openDatabase();
            cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Bean_Lov item = new Bean_Lov();
                    item.setValueCode(cursor.getString(cursor.getColumnIndex("value_code")));
                    item.setValueDesc(cursor.getString(cursor.getColumnIndex("value_desc")));
                    item.setProperty(cursor.getString(cursor.getColumnIndex("property")));
                    item.setLovId(cursor.getString(cursor.getColumnIndex("lov_id")));
                    item.setParentProperty(cursor.getString(cursor.getColumnIndex("parent_property")));
                    item.setParentCode(cursor.getString(cursor.getColumnIndex("parent_code")));

                    list.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return list;
    }


   /**
    * Uses the database field without openDatabase or closeDatabase. insertDsrLead calls it after
    * making sure the handle is open and closes the handle afterwards, and any other caller has to
    * do the same.
    */
   public void deleteDsrByOpportunity(String opportunity_id) {
       database.execSQL("DELETE FROM lead_master_dsr Where  opportunity_id=?", new Object[]{opportunity_id});
   }

    /**
     * Closes the shared handle when it is open. Before the first open, the call throws on the null
     * field inside the try and the exception is ignored, so the method then does nothing.
     */
    public void closeDatabase() {
        try {
            if(database.isOpen()) {
                database.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty: the tables come from the asset copied in the constructor, so a database this helper
     * created from nothing would have no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Maps every LOV_MASTER row through JSON and Gson. Unlike getWebonFormParams, it keeps column
     * names as stored instead of lower-casing them, so Bean_Lov is filled only where its
     * serialized names match them exactly. Errors return the rows mapped so far.
     */
    public ArrayList getLovList(){
        cursor = null;
        ArrayList<Bean_Lov>  lovMasterList = new ArrayList<>();
        try {
            openDatabase();
            cursor = database.rawQuery("SELECT * from LOV_MASTER", null);
            if (cursor.moveToFirst()) {
                do {
                    // Each row's columns are copied into JSON and mapped onto a Bean_Lov.
                    JSONObject jo = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        jo.putOpt(cursor.getColumnName(i), cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
                    }
                    Bean_Lov lovItem = new Gson().fromJson(jo.toString(), Bean_Lov.class);
                    lovMasterList.add(lovItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                database.close();
                cursor.close();
            }catch(Exception e){ }
            closeDatabase();
        }
        return lovMasterList;
    }

    /**
     * Counts the WIP leads in the employee's hierarchy whose assign_status contains
     * isMeetingScheduled and whose modified_date lies between today and tomorrow as text.
     * isScheduled selects either the leads that have a meeting date or the leads that have none,
     * where an empty string counts as none. Returns 0 on error.
     */
    public int countWipLeads(String today,String tomorrow, String isMeetingScheduled,boolean isScheduled,String empcode) {
        int count = 0;
        try {
            openDatabase();
            String qry="";
            if(isScheduled){
                qry="SELECT created_date FROM lead_master WHERE status='WIP' and position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?) and preferred_meeting_date <> '' and preferred_meeting_date is not null  and assign_status like ? AND  modified_date BETWEEN ? AND ?";
            }else{
                qry="SELECT created_date FROM lead_master WHERE status='WIP' and  position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?) and (preferred_meeting_date ='' or preferred_meeting_date is null) AND  assign_status like ?  AND modified_date BETWEEN ? AND ?";
            }
            // Both queries share one argument order, because they differ only in the meeting date
            // test.
            String[] args = {"%" + empcode + "%", empcode, "%" + isMeetingScheduled + "%", today, tomorrow};

            Cursor cursor = database.rawQuery(qry, args);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    /**
     * Lists the stored push notifications with their text, the parsed send time and a dd MMM yyyy
     * display string in the default locale. A row whose time fails to parse is dropped by the
     * inner catch, and the other rows are kept.
     */
    public ArrayList<DateTimeMessage> getPushNotifications() {


        Cursor cursor = null;
        ArrayList<DateTimeMessage> list = new ArrayList<>();
        try {
            openDatabase();
             cursor = database.rawQuery("SELECT * FROM pw_push_notification_center", null);
            // The .S part means the stored time must carry a fraction after the seconds. A value
            // with seconds only does not match, and that row is dropped.
            SimpleDateFormat dBDateTimeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
            SimpleDateFormat displayDateFmt = new SimpleDateFormat("dd MMM yyyy");
            if (cursor.moveToFirst()) {
                do {

                    try {
                        DateTimeMessage user = new DateTimeMessage();
                        user.setMessage(cursor.getString(cursor.getColumnIndex("notification_content")));
                        Date date = dBDateTimeFmt.parse(cursor.getString(cursor.getColumnIndex("notification_sending_datetime")));

                        user.setDateTime(date);
                        user.setStrDateTime(displayDateFmt.format(date));

                        list.add(user);
                    }
                    catch (Exception ex){

                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(cursor!=null) {
                    cursor.close();
                }closeDatabase();
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }
        return list;
    }
    /**
     * Returns the product_code of the product whose name, category name and type name all match
     * without case; with several rows the last one wins. When no row matches or on error it
     * returns the text 'nothing', not an empty string.
     */
    public String getProductCode(String categoryName, String productCategory, String productType){
        Cursor cursor = null;
        String productCode = "nothing";
        ArrayList<Bean_Lov> list = new ArrayList<>();
        try {
            openDatabase();
            String selectQuery = "select  product_code from dlms_product_mst where product_name = ? collate nocase and product_category_name= ? collate nocase and product_type_name = ? collate nocase";
            String condition[] = {categoryName, productCategory, productType };
            cursor = database.rawQuery(selectQuery, condition);
            if (cursor.moveToFirst()) {
                do {
                    productCode = cursor.getString(cursor.getColumnIndex("product_code"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            closeDatabase();
        }
        return productCode;
    }

    /**
     * Returns the products of one category as Bean_Lov items, with the name as description and
     * product_code as code. Returns null when none match or on error.
     */
    public ArrayList<Bean_Lov> getProductsByCategory(String categoryName){
        Cursor cursor = null;
        ArrayList<Bean_Lov> list = new ArrayList<>();
        try {
            openDatabase();
            String selectQuery = "select  product_code , product_name from dlms_product_mst where product_category_name= ?";
            String condition[] = {categoryName};
            cursor = database.rawQuery(selectQuery, condition);
            if (cursor.moveToFirst()) {
                do {
                    Bean_Lov item = new Bean_Lov();
                    item.setValueDesc(cursor.getString(cursor.getColumnIndex("product_name")));
                    item.setValueCode(cursor.getString(cursor.getColumnIndex("product_code")));
                    list.add(item);
                } while (cursor.moveToNext());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
           closeDatabase();
        }

        return list;
    }
    /**
     * Counts the leads whose allocated_to is empty or NULL and that have the given completion
     * flag, in the employee's hierarchy, within the same first-of-month to tomorrow window as
     * getLeadCount. Returns 0 on error.
     */
    public int countUnallocatedLeads(String isCompleted, String empCode) {
        Cursor cursor = null;
        int count = 0;
        try {
            String condition[] = {isCompleted, "%" + empCode + "%", empCode};
            String qry = "SELECT  * FROM lead_master WHERE  (allocated_to='' or allocated_to is null ) and is_completed = ? and position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?) " +
                    "and modified_date BETWEEN '"+ AppUtils.getFirstDayOfMonth()+"' AND '" + AppUtils.getTomorrowDate() + "'";

            openDatabase();
            cursor = database.rawQuery(qry, condition);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        } finally {

            if (cursor != null)
                cursor.close();
            closeDatabase();
        }
        return count;
    }
    /**
     * Clears only dashboard_bottom_dynamic_data; the top table and both asset tables keep their
     * rows.
     */
    public void clearDashboardData() {
        try {

            openDatabase();
            database.execSQL("DELETE FROM dashboard_bottom_dynamic_data ");

        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            closeDatabase();
        }

    }

    /**
     * Returns product_category_name for a category code, or an empty string when no row matches.
     * The handle is opened before the try and closed in finally, so a caller that already held the
     * handle open, such as the JSON insertLead, has to reopen it afterwards.
     */
    public String getProductCategoryName(String productCode,Context c) {
        cursor = null;
        String  result= "";
        openDatabase();
        String selectQuery = "SELECT product_category_name FROM dlms_product_mst WHERE product_category_code = ?";

        try {


            cursor= database.rawQuery(selectQuery,new String[]{productCode});
            if (cursor.moveToFirst()) {
                 result = cursor.getString(cursor.getColumnIndex("product_category_name"));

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

    /**
     * Empty, so a change of the version passed to super runs no migration, and existing tables
     * stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



    /**
     * Counts the WIP leads, in any case, in the employee's hierarchy whose assign_status contains
     * 'hot' or 'cold', modified between fromDate and toDate as text. An empty or null date returns
     * 0 before the database is opened, and errors also return 0.
     */
    public int countWipLeads(String fromDate, String toDate, String emp_code) {
        int count = 0;
        String query = "";
        Cursor cursor = null;
        try {
            if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate)) {
                return count;
            }
            openDatabase();
            // Here the % wrapping is done in SQL by concatenation, with the same effect as
            // wrapping in Java: emp_code becomes a substring test.
            query = "SELECT lead_id FROM lead_master WHERE  status = " +
                    "'WIP' collate nocase and ( assign_status like '%hot%' or assign_status like '%cold%' ) and position_id in " +
                    "( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like '%' || ? || '%' " +
                    " or positioncode=?) and modified_date " +
                    "BETWEEN ? AND ?";
            String params[] = {emp_code, emp_code, fromDate, toDate};
            cursor = database.rawQuery(query, params);

            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();

            }

            closeDatabase();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }


    /**
     * Returns {"prospect_information": text} from the first row whose lead_id equals the argument
     * named lrn. Returns null when no row matches or on error.
     */
    public JSONObject getProspectInformation(String lrn) {

        String query = "";
        Cursor cursor = null;
        try {
            JSONObject jsonObject = new JSONObject();
            query =
                    "SELECT prospect_information FROM lead_master where lead_id=?";

            String params[] = {lrn};
            openDatabase();
            cursor = database.rawQuery(query,params);
            if (cursor.moveToFirst()) {
                // put returns the same JSONObject, so the filled object is returned directly; the
                // finally block still closes the cursor and the handle.
                return jsonObject.put("prospect_information", cursor.getString(cursor.getColumnIndex("prospect_information")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {


                cursor.close();

            }


            closeDatabase();
        }


        return null;
    }


    // Copies the app's database file to the root of external storage as jfs_lms.db.
    public void exportDatabase(String databaseName, Context context) {
        try {

            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();


            // Copies only when external storage can be written; otherwise the method does nothing.
            if (sd.canWrite()) {
                // Relative to the data directory; the doubled slashes collapse, giving <data
                // dir>/data/<package>/databases/<databaseName>.
                String currentDBPath = "//data//" + context.getApplicationContext().getPackageName() + "//databases//" + databaseName;


                File currentDB = new File(data, currentDBPath);
                // Writes the encrypted file unchanged under the same external jfs_lms.db name that
                // decryptDatabase's plain export uses, so each export overwrites the other.
                File backupDB = new File(sd, "jfs_lms.db");

                try {
                    if (currentDB.exists()) {
                        FileChannel src = new FileInputStream(currentDB).getChannel();
                        try {
                            FileChannel dst = new FileOutputStream(backupDB).getChannel();
                            try {
                                dst.transferFrom(src, 0, src.size());
                            } finally {
                                dst.close();
                            }
                        } finally {
                            src.close();
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    // Returns the details of the last matching row, or null if none matches.
    public ProspectInfo getLeadDetails(String lead_id) {

        // The argument named lead_id is bound to the lrn column. offering_information is not
        // selected, so the returned object leaves it unset.
        String query = "";
        Cursor cursor = null;
        try {
            query =
                    "SELECT prospect_information,personal_information,address FROM lead_master where lrn = ?";

            String params[] = {lead_id};
            openDatabase();
        cursor = database.rawQuery(query, params);

        if (cursor.moveToFirst()) {

            ProspectInfo prospectInfo;
            do {

                prospectInfo = new ProspectInfo();
                prospectInfo.setPersonalInformation(cursor.getString(cursor.getColumnIndex("personal_information")));
                prospectInfo.setProspectInformation(cursor.getString(cursor.getColumnIndex("prospect_information")));
                prospectInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));

            }
                    while (cursor.moveToNext());

        return prospectInfo;
        }

        } catch (Exception e) {

        e.printStackTrace();
    } finally {

            if (cursor != null) {
                cursor.close();

            }

            closeDatabase();
        }
        return null;
    }

    /**
     * Returns emp_id of the first employee row with this positioncode, or an empty string. Built
     * like getBranchAssignLevel, using the shared cursor field.
     */
    public String getEmpIdByPosition(String position) {
        String empId = "";
        String query =
                "SELECT  emp_id FROM dlms_emp_mst WHERE positioncode  = ? limit 1";
        try {
            openDatabase();
        cursor = database.rawQuery(query, new String[]{position});

        if (cursor.moveToFirst()) {
            empId = cursor.getString(cursor.getColumnIndex("emp_id"));
        }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {}

        }

        return empId;
    }

    /**
     * Returns status_stop of the lead with this id whose status is 'dropped', in any case. Returns
     * an empty string when there is no such lead or on error.
     */
    public String getStatusStop(String leadId) {
        Cursor cursor = null;
        // A null id returns early. closeDatabase here only closes a handle that an earlier call
        // left open.
        if (leadId == null) {
            closeDatabase();
            return "";
        }
        String query = "SELECT status_stop FROM lead_master where lead_id=? and status='dropped' COLLATE NOCASE";
        try {
            String params[] = {leadId};
            openDatabase();
            cursor = database.rawQuery(query, params);
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("status_stop"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();

            }


            closeDatabase();
        }
        return "";
    }

    /**
     * Returns the employees whose emp_code or ad_code equals query_param, ignoring case, by
     * lower-casing both sides. Errors return the rows mapped so far.
     */
    public List getEmployeeDetails(Context context, String query_param ) {


        List<EmployeeDetail> employeeDetails = new ArrayList<EmployeeDetail>();

        String selectQuery =
                "select * from dlms_emp_mst where LOWER(emp_code) = ? OR LOWER(ad_code) = ?";
        String params[] = {query_param.toLowerCase(), query_param.toLowerCase()};


        try {
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);
            if (cursor.moveToFirst()) {
                do {

                    // Each row becomes a JSON object keyed by lower-case column names, then is mapped by Gson.
                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        jsonObject.putOpt(
                                cursor.getColumnName(i).toLowerCase(), cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
                    }
                    employeeDetails.add((EmployeeDetail) new Gson().fromJson(jsonObject.toString(), EmployeeDetail.class));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursor.close();
                closeDatabase();

            } catch (Exception e) {}

        }


        return employeeDetails;
    }

    // Returns null when there are no rows or the query fails.
    public ArrayList<Bean_Lov> getDispositionList() {

        // Returns every distinct disposition description as a Bean_Lov, with the description used
        // as both code and text.
        ArrayList<Bean_Lov> lovList = new ArrayList<>();

        Bean_Lov value = null;


        Cursor cursor = null;

        try {
            String selectQuery =
                    "SELECT distinct disposition_descp FROM dlms_disposition_mst";


            openDatabase();
            cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {

                do {
                    value = new Bean_Lov();
                    value.setValueDesc(cursor.getString(cursor.getColumnIndex("disposition_descp")));
                    value.setValueCode(cursor.getString(cursor.getColumnIndex("disposition_descp")));

                    lovList.add(value);
                }
                while (cursor.moveToNext());

                return lovList;
            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();

            }

            closeDatabase();
        }
        return null;
    }

    // Returns null when there are no rows or the query fails.
    public ArrayList<String> getSubDispositions(String disposition_desc) {
        // Returns the distinct sub-dispositions of one disposition description as plain strings.
        ArrayList<String> lovList = new ArrayList<>();


        Cursor cursor = null;

        try {
            String selectQuery =
                    "SELECT distinct sub_disposition_desc FROM dlms_disposition_mst where disposition_descp = ?";

            String params[] = {disposition_desc};
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);

            if (cursor.moveToFirst()) {

                do {

                    lovList.add(cursor.getString(cursor.getColumnIndex("sub_disposition_desc")));
                }
                while (cursor.moveToNext());

                return lovList;
            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();

            }

            closeDatabase();
        }
        return null;
    }

    /**
     * Returns value_code for a property and a description; with several rows the last one wins,
     * and no row gives an empty string. Because this method closes the handle when done,
     * getFilteredDsrLeads calls it before opening its own handle.
     */
    public String getLovCode(String property, String desc) {
        String code = "";

        String selectQuery =
                "SELECT  value_code FROM LOV_MASTER WHERE property  = ? and value_desc=? ";

        try {
            openDatabase();
        cursor = database.rawQuery(selectQuery, new String[]{property, desc});

        if (cursor.moveToFirst()) {


            do {
                code = cursor.getString(cursor.getColumnIndex("value_code"));
            }
                    while (cursor.moveToNext());
        }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {}

        }

        return code;
    }

    public ArrayList<String> getLovValues(String property) {
        ArrayList<String> arrayList = new ArrayList<>();
        // 'ALL' always comes first, so even an unknown property returns a one-element list; the
        // descriptions follow in table order.
        arrayList.add("ALL");

        String selectQuery =
                "SELECT  * FROM LOV_MASTER WHERE property  = ? ";

        try {
            openDatabase();
            cursor = database.rawQuery(selectQuery, new String[]{property});

            if (cursor.moveToFirst()) {
                do {


                    arrayList.add(cursor.getString(cursor.getColumnIndex("value_desc")));

                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {}

        }
        return arrayList;
    }

    // Returns null when the query fails.
    public ArrayList<Bean_Lead> getLeadsByStatus(String leadStatus) {

        // Returns the leads with exactly this Status across all positions, with only eight fields
        // filled. Returns an empty list when none match and null on error.
        ArrayList<Bean_Lead> leads = new ArrayList<>();

        Bean_Lead lead = null;


        Cursor cursor = null;

        try {
            String selectQuery =
                    "SELECT  * FROM lead_master WHERE Status  = ?";
            String params[] = {leadStatus};


            openDatabase();
            cursor = database.rawQuery(selectQuery, params);

            if (cursor.moveToFirst()) {

                do {
                    lead = new Bean_Lead();
                    lead.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    lead.setName(cursor.getString(cursor.getColumnIndex("name")));
                    lead.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    lead.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    lead.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    lead.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    lead.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    lead.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    leads.add(lead);
                }
                while (cursor.moveToNext());
            }

        } catch (Exception e) {

            e.printStackTrace();
            return null;
        } finally {

            if (cursor != null) {
                cursor.close();

            }

            closeDatabase();
        }
        return leads;
    }


}
