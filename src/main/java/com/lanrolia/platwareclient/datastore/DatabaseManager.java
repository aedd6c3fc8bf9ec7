/*
 * Keeps table data in one encrypted SQLCipher database reached through a static handle, opened
 * once by a singleton using a key from a native method. Server data arrives as a JSON array of row
 * objects plus a column list that maps each JSON parameter_name to a table column_name. It is
 * written with replace-on-conflict inserts inside transactions. Rows awaiting upload carry 'W' in
 * a sync column: they are read through the query methods, saved and written back around refreshes
 * when a sync_flag_where_clause selects them, and updated or deleted by applyRecords once results
 * return. Most methods print exceptions and report failure as false, zero or null rather than
 * throwing.
 */
package com.lanrolia.platwareclient.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.lanrolia.platwareclient.businessobjects.SyncConfigBO;
import com.lanrolia.platwareclient.businessobjects.RecordSyncBO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager {

    static {
        // Runs when the class loads, so the native getDBKey is available before any instance opens
        // the database.
        System.loadLibrary("api-keys");
    }

    /**
     * Set only by a successful openDatabase; null before that, and a later failed open leaves the
     * previous value in place.
     */
    private static SQLiteDatabase database;
    private static DatabaseManager instance;
    private String databaseName;
    private String databasePath;
    /**
     * Either the platform path for databaseName or the caller's path, which openDatabase treats as
     * a directory prefix.
     */
    private String dbFilePath;
     private String tag = "DatabaseManager";

    public native String getDBKey();
    /**
     * Opens the database at once; the instance is still created if the open fails, and database
     * then stays null.
     */
    private DatabaseManager(Context context, String databaseName, String databasePath) {
        this.databaseName = databaseName;
        this.databasePath = databasePath;
        if (databasePath == null) {
            this.dbFilePath = context.getDatabasePath(databaseName).getPath();
        } else {
            this.dbFilePath = databasePath;
        }
        openDatabase();

    }

    /**
     * The first call fixes the database for the process; later calls, including
     * getInstanceWithPath, return that instance and ignore their arguments.
     */
    public synchronized static DatabaseManager getInstance(Context context, String databaseName) {
        if (instance == null) {
            instance = new DatabaseManager(context, databaseName, null);
        }
        return instance;
    }

    public synchronized static DatabaseManager getInstanceWithPath(Context context, String databaseName, String path) {
        if (instance == null) {
            instance = new DatabaseManager(context, databaseName, path);
        }
        return instance;
    }

    /**
     * Reads one record's current sync flag by primary key. Returns an empty string when no row
     * matches or the column is absent, and null only when the query throws.
     */
    private String queryColumnValue(RecordSyncBO rec) {
        Cursor c = null;
        String colValue = "";
        try {
            String selection = rec.getPrimaryKeyColumnName() + " = ?";
            String[] selectionArgs = {rec.getPrimaryKeyValue()};
            String[] projection = {rec.getSyncFlagColumnName()};
            c = database.query(rec.getTableName(), projection, selection, selectionArgs, null, null, null);
            if (c != null && c.moveToFirst()) {
                int colIndex = c.getColumnIndex(rec.getSyncFlagColumnName());
                if (colIndex != -1) {
                    colValue = c.getString(colIndex);
                }
            }
            return colValue;
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Inserts each object of the JSON array with CONFLICT_REPLACE, so an incoming row whose
     * primary or unique key already exists replaces the stored row. getString throws when a row
     * lacks any mapped parameter_name, which rolls back the whole call and returns false.
     */
    private synchronized boolean insertJsonRows(String tableName, String jsonData, JSONObject table, JSONArray columns) {
        boolean retval = true;
        database.beginTransaction();
        try {
            JSONArray jsa = new JSONArray(jsonData);
            ArrayList<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < jsa.length(); i++) {
                JSONObject jso = jsa.getJSONObject(i);
                list.add(jso);
            }
            List<List<JSONObject>> lists = new ArrayList<>();
            int chunkSize = 3000;
            // Splits the rows into views of at most 3000; for 7000 rows i takes 0, 3000 and 6000,
            // giving sizes 3000, 3000 and 1000, all inside the one transaction opened above.
            for (int i = 0; i < list.size(); i += chunkSize) {
                lists.add(list.subList(i, i + Math.min(chunkSize, list.size() - i)));
            }
            long osm = System.currentTimeMillis();
            for (List<JSONObject> innerlist : lists) {
                for (int i = 0; i < innerlist.size(); i++) {
                    ContentValues values = new ContentValues();
                    // Every value is read and stored as a string, under the column named by the
                    // entry's column_name.
                    for (int j = 0; j < columns.length(); j++) {
                        values.put(columns.getJSONObject(j).getString("column_name"), innerlist.get(i).getString(columns.getJSONObject(j).getString("parameter_name")));
                    }
                    database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            database.setTransactionSuccessful();
        } catch (JSONException jse) {
            jse.printStackTrace();
            retval = false;
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
            retval = false;
        } finally {
            database.endTransaction();
        }
        return retval;
    }

    /**
     * Differs from insertJsonRows only in using optString, so a row missing a mapped key stores an
     * empty string in that column instead of failing the batch.
     */
    private synchronized boolean insertJsonRowsLenient(String tableName, String jsonData, JSONObject table, JSONArray columns) {
        boolean retval = true;
        database.beginTransaction();
        try {
            // For lead_master, lead_sync_time is reset to one row holding the local time; it
            // shares this transaction, so it rolls back if the insert fails.
            if (tableName.equals("lead_master")) {
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                ContentValues lastsynctime = new ContentValues();
                lastsynctime.put("syncTime", timeStamp);
                database.execSQL("DELETE FROM lead_sync_time");
                database.insert("lead_sync_time", null, lastsynctime);
                System.out.println("ROBINSYNC" + timeStamp);
            }

            JSONArray jsa = new JSONArray(jsonData);
            ArrayList<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < jsa.length(); i++) {
                JSONObject jso = jsa.getJSONObject(i);
                list.add(jso);
            }
            List<List<JSONObject>> lists = new ArrayList<>();
            int chunkSize = 3000;
            for (int i = 0; i < list.size(); i += chunkSize) {
                lists.add(list.subList(i, i + Math.min(chunkSize, list.size() - i)));
            }
            long osm = System.currentTimeMillis();
            for (List<JSONObject> innerlist : lists) {
                for (int i = 0; i < innerlist.size(); i++) {
                    ContentValues values = new ContentValues();
                    for (int j = 0; j < columns.length(); j++) {
                        values.put(columns.getJSONObject(j).getString("column_name"), innerlist.get(i).optString(columns.getJSONObject(j).getString("parameter_name")));
                    }
                    database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            database.setTransactionSuccessful();
        } catch (JSONException jse) {
            jse.printStackTrace();
            retval = false;
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
            retval = false;
        } finally {
            database.endTransaction();
        }
        return retval;
    }

    /**
     * Writes saved rows back with CONFLICT_REPLACE in its own transaction; an empty list commits
     * nothing and returns true.
     */
    private boolean insertContentValues(ArrayList<ContentValues> list, String tableName) {
        boolean retval = true;
        try {
            database.beginTransaction();
            for (ContentValues cv : list) {
                database.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
            retval = false;
        } finally {
            database.endTransaction();
        }
        return retval;
    }

    /**
     * Merges server rows without clearing the table. With a clause, matching local rows are copied
     * out, server rows are inserted, then the copies are re-inserted so that on a key clash the
     * local version wins. queryWhere limits the copy to 500 rows.
     */
    public boolean syncRecords(String jdata, JSONObject table, JSONArray columns, JSONObject query) {
        boolean retval = true;
        try {
            if (query.optString("sync_flag_where_clause").length() > 0) {
                // Keep the locally pending rows and write them back over the server data
                Cursor pendingRecs = queryWhere(table.getString("table_name"), query.getString("sync_flag_where_clause"));
                ArrayList<ContentValues> list = new ArrayList<>();
                if (pendingRecs != null && pendingRecs.moveToFirst()) {
                    do {
                        ContentValues values = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(pendingRecs, values);
                        list.add(values);
                    } while (pendingRecs.moveToNext());
                }
                if (pendingRecs != null) {
                    pendingRecs.close();
                }
                // The restore runs even if this insert was rolled back, so local rows are still
                // written; the result is true only when both steps succeed.
                boolean inserted = this.insertJsonRows(table.getString("table_name"), jdata, table, columns);
                boolean restored = this.insertContentValues(list, table.getString("table_name"));
                retval = inserted && restored;
            } else {
                retval = this.insertRows(jdata, table, columns);
            }
        } catch (JSONException jse) {
            jse.printStackTrace();
            retval = false;
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
            retval = false;
        }
        return retval;
    }

    public boolean insertRows(String jdata, JSONObject table, JSONArray columns) {
        boolean retval = true;
        try {
            retval = retval && this.insertJsonRows(table.getString("table_name"), jdata, table, columns);
        } catch (JSONException jse) {
            jse.printStackTrace();
            retval = false;
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
            retval = false;
        }
        return retval;
    }

    /**
     * Removes all rows but keeps the table; returns false if table_name is absent or the delete
     * throws.
     */
    public synchronized boolean deleteTable(String databaseName, JSONObject table) {
        boolean retval = false;
        try {
            database.delete(table.getString("table_name"), null, null);
            retval = true;
        } catch (JSONException jse) {
            jse.printStackTrace();
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
        return retval;
    }

    /**
     * Returns up to 500 rows flagged 'W', or null if the query fails; the caller must close the
     * cursor.
     */
    public Cursor queryPending(String tableName, String syncColumn) {
        Cursor c = null;
        try {
            String query = "SELECT * FROM " + tableName + " WHERE " + syncColumn + " ='W' limit 500";
            c = database.rawQuery(query, null);
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
        return c;
    }

    /**
     * The where text goes into the SQL as written, so it must be a complete SQLite condition.
     */
    public Cursor queryWhere(String tableName, String where) {
        Cursor c = null;
        try {
            String query = "SELECT * FROM " + tableName + " WHERE " + where + "  limit 500";
            c = database.rawQuery(query, null);
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
        return c;
    }

    /**
     * Returns all rows ordered by LEAD_ID. The loop walks every row, so the cursor is returned
     * past its last row and callers must move it back before reading.
     */
    public Cursor queryAllOrdered(String tableName, String orderCols) {
        Cursor c = null;
        try {
            String query = "SELECT * FROM " + tableName + " order by LEAD_ID";
            c = database.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(c, values);
                } while (c.moveToNext());
            }
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
        return c;
    }

    /**
     * Works like queryAllOrdered restricted to rows matching where, and leaves the cursor in the
     * same position.
     */
    public Cursor queryWhereOrdered(String tableName, String where) {
        Cursor c = null;
        try {
            String query = "SELECT * FROM " + tableName + " WHERE " + where + " order by LEAD_ID";
            c = database.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(c, values);

                } while (c.moveToNext());
            }
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
        return c;
    }

    /**
     * moveToFirst succeeds whenever a row matches, and getCount then gives the full total at once;
     * 12 matching rows return 12, while no match or a failed query returns 0.
     */
    public int countRows(String tableName, String condition, String groupBy) {
        Cursor c = null;
        int i = 0;
        try {
            String query = "SELECT * FROM " + tableName + " WHERE " + condition;
            c = database.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    int count = c.getCount();
                    i = count;
                    c.close();
                    return i;

                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
        return i;
    }


    /**
     * OPEN_READWRITE does not create a missing file, so a missing file or a wrong key yields null
     * and keeps the previous connection.
     */
    public synchronized SQLiteDatabase openDatabase() {
        try {
            if (databasePath == null) {
                database = SQLiteDatabase.openDatabase(this.dbFilePath, getDBKey(), null, SQLiteDatabase.OPEN_READWRITE);
            } else {
                // The path is used as a prefix: "/files/" plus "leads.db" gives "/files/leads.db",
                // so it must end in a separator.
                database = SQLiteDatabase.openDatabase(this.dbFilePath + databaseName, getDBKey(), null, SQLiteDatabase.OPEN_READWRITE);
            }
            return database;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like syncRecords but clears the table first. The delete, lenient insert and restore share
     * one outer transaction, and it commits only if both helpers succeed; otherwise the old rows
     * remain. A SQLiteException from the delete propagates after the rollback.
     */
    public synchronized boolean replaceRecords(String jdata, JSONObject table, JSONArray columns, JSONObject query) {
        boolean retval = true;
        try {
            if (query.optString("sync_flag_where_clause").length() > 0) {
                // Keep the locally pending rows, replace the table and write them back
                Cursor pendingRecs = queryWhere(table.getString("table_name"), query.getString("sync_flag_where_clause"));
                ArrayList<ContentValues> list = new ArrayList<>();

                if (pendingRecs != null && pendingRecs.moveToFirst()) {
                    do {
                        ContentValues values = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(pendingRecs, values);
                        list.add(values);

                    } while (pendingRecs.moveToNext());
                }
                if (pendingRecs != null) {
                    pendingRecs.close();
                }
                database.beginTransaction();
                try {
                    database.delete(table.getString("table_name"), null, null);
                    boolean inserted = this.insertJsonRowsLenient(table.getString("table_name"), jdata, table, columns);
                    boolean restored = this.insertContentValues(list, table.getString("table_name"));
                    retval = inserted && restored;
                    if (retval) {
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                }
            } else {
                retval = this.replaceTable(jdata, table, columns);
            }
        } catch (JSONException jse) {
            jse.printStackTrace();
            retval = false;
        }
        return retval;
    }

    /**
     * The delete commits on its own before the insert's transaction starts, so if the insert fails
     * the table is left empty.
     */
    public synchronized boolean replaceTable(String jdata, JSONObject table, JSONArray columns) {
        boolean success = false;
        try {
            database.delete(table.getString("table_name"), null, null);
            success = this.insertJsonRowsLenient(table.getString("table_name"), jdata, table, columns);
        } catch (JSONException jse) {
            jse.printStackTrace();
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
        return success;
    }

    /**
     * Runs the SQL in srclist; moveToFirst makes the cursor execute it before closing. Returns 1
     * on success and 0 if it throws.
     */
    public synchronized int runRawQuery(String qry, String srclist) {
        int rows = 0;
        try {
            Cursor c = database.rawQuery(srclist, null);
            c.moveToFirst();
            c.close();
            rows = 1;
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
        return rows;
    }

    /**
     * Updates the lead_master row where keyCol equals recId. message goes into both
     * status_substatus and lead_error. Returns rows changed, 0 if none matched or on error.
     */
    public synchronized int updateLeadStatus(String newStatus, String message, String recId, String keyCol) {
        int rows = 0;
        try {
            String where = keyCol + " = ?";
            String[] whereValues = new String[]{recId};
            ContentValues cv = new ContentValues();
            cv.put("status_substatus", message);
            cv.put("rec_sync_status", newStatus);
            cv.put("lead_error", message);
            rows = database.updateWithOnConflict("lead_master", cv, where, whereValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
        return rows;
    }

    /**
     * Updates the table named by config.getToken() where the config.getMode() column equals
     * keyValue. On a case-insensitive username match, the filter column gets config.getUsername()
     * and the label column gets "N". Otherwise only the filter column is set, to
     * config.getPassword().
     */
    public synchronized int updateSyncFlag(SyncConfigBO config, String keyValue, String username) {
        int success = 0;
        try {
            String where = config.getMode() + " = ?";
            String[] whereValues = new String[]{keyValue};
            ContentValues cv = new ContentValues();
            if (username.equalsIgnoreCase(config.getUsername())) {
                cv.put(config.getFilter(), config.getUsername());
                cv.put(config.getLabel(), "N");
            } else {
                cv.put(config.getFilter(), config.getPassword());
            }
            success = database.updateWithOnConflict(config.getToken(), cv, where, whereValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
        return success;
    }

    /**
     * Applies a batch of sync results in one transaction and returns how many rows were deleted or
     * updated. Each record is tested in order: delete, process, query, then update.
     */
    public synchronized int applyRecords(List<RecordSyncBO> recList) {
        int rows = 0;
        try {
            database.beginTransaction();
            for (RecordSyncBO rec : recList) {
                String colValue = queryColumnValue(rec);
                // Deletes by primary key when either the sync flag value or the record id is
                // "delete", ignoring case.
                if (rec.getSyncFlagValue().equalsIgnoreCase("delete") || rec.getRecordId().equalsIgnoreCase("delete")) {
                    String whereClause = rec.getPrimaryKeyColumnName() + " = ?";
                    String[] whereArgs = {rec.getPrimaryKeyValue()};
                    rows += database.delete(rec.getTableName(), whereClause, whereArgs);
                } else if (rec.getSyncFlagValue().equalsIgnoreCase("process")) {
                    // Returning here skips setTransactionSuccessful, so the finally block rolls
                    // back changes already made for earlier records, and the call reports 0.
                    return 0;
                } else if ("query".equalsIgnoreCase(rec.getRecordId())) {
                    // Statements separated by '^' are executed one by one
                    if (!TextUtils.isEmpty(rec.getLastSyncStatus())) {
                        try {
                            // The SQL travels in lastSyncStatus; "A^B" runs A then B. A failing
                            // statement is caught below, skipping that record's remaining
                            // statements without aborting the batch. Executed statements add
                            // nothing to rows.
                            if (!rec.getLastSyncStatus().contains("^")) {
                                database.execSQL(rec.getLastSyncStatus());
                            } else {
                                String[] markInteractionExecUpdateSales = rec.getLastSyncStatus().split("\\^");
                                for (String exec : markInteractionExecUpdateSales) {
                                    database.execSQL(exec);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (colValue != null && colValue.equalsIgnoreCase("W")) {
                    // Results overwrite only rows still flagged 'W' locally; rows with another
                    // flag, no row (empty string) or a failed read (null) are left alone.
                    ContentValues cv = new ContentValues();
                    cv.put(rec.getSyncFlagColumnName(), rec.getSyncFlagValue());
                    cv.put(rec.getSyncTimeStampColumnName(), rec.getLastSyncTimestamp());
                    cv.put(rec.getErrorRemarksColumnName(), rec.getErrorRemarks());
                    String whereClause = rec.getPrimaryKeyColumnName() + " = ?";
                    String[] whereArgs = {rec.getPrimaryKeyValue()};
                    rows += database.update(rec.getTableName(), cv, whereClause, whereArgs);
                }
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
            rows = 0;
        } finally {
            database.endTransaction();
        }
        return rows;
    }

    /**
     * Flags rows matching rowLevel with 'W', which is what queryPending selects and what
     * applyRecords requires before writing results back.
     */
    public synchronized void markPending(String tableName, String rowLevel, String pendingCol) {
        try {
            database.rawQuery("SELECT * FROM " + tableName, null).close();

            String rawQueryforUpdateTable = "UPDATE " + tableName + " SET " + pendingCol + " = 'W'" + " WHERE " + rowLevel;
            database.execSQL(rawQueryforUpdateTable);
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
    }


}
