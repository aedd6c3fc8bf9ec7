/*
 * Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteDatabase): the served library's
 * native code runs on Android devices only, so this hands every call on to the platform's
 * android.database.sqlite.SQLiteDatabase. The file is not encrypted; the passphrase is accepted
 * and not used. rawExecSQL takes SQLCipher's statements the same way: PRAGMA key is skipped, the
 * KEY clause of ATTACH is dropped, and SELECT sqlcipher_export('name') copies the main database's
 * schema and rows into the attached database.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native libraries here; the platform's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    /**
     * Only the path and flags reach the platform open; the cursor factory is dropped as well as
     * the password.
     */
    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    private static final Pattern PRAGMA_KEY = Pattern.compile("(?is)\\s*PRAGMA\\s+(\\w+\\.)?key\\s*=.*");
    private static final Pattern KEY_CLAUSE = Pattern.compile("(?is)\\s+KEY\\s+'(?:[^']|'')*'\\s*(;?\\s*)$");
    private static final Pattern EXPORT = Pattern.compile("(?is)\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'([^']*)'\\s*\\)\\s*;?\\s*");
    private static final Pattern CREATE = Pattern.compile("(?is)^(\\s*CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX|VIEW|TRIGGER)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)");

    public void rawExecSQL(String sql) {
        if (PRAGMA_KEY.matcher(sql).matches()) {
            return;
        }
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            export(export.group(1));
            return;
        }
        db.execSQL(KEY_CLAUSE.matcher(sql).replaceFirst("$1"));
    }

    /** sqlcipher_export: the main database's tables (schema and rows), then its indexes, views and triggers. */
    private void export(String target) {
        List<String[]> objects = new ArrayList<>();
        android.database.Cursor c = db.rawQuery("SELECT type, name, sql FROM sqlite_master WHERE sql IS NOT NULL"
                + " AND name NOT LIKE 'sqlite_%' ORDER BY type <> 'table', rowid", null);
        try {
            while (c.moveToNext()) {
                objects.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        } finally {
            c.close();
        }
        String schema = "\"" + target.replace("\"", "\"\"") + "\".";
        for (String[] object : objects) {
            db.execSQL(CREATE.matcher(object[2]).replaceFirst("$1" + Matcher.quoteReplacement(schema)));
            if (object[0].equals("table")) {
                String table = "\"" + object[1].replace("\"", "\"\"") + "\"";
                db.execSQL("INSERT INTO " + schema + table + " SELECT * FROM main." + table);
            }
        }
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CursorWrapper(db.rawQuery(sql, selectionArgs));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return new CursorWrapper(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
                                    int conflictAlgorithm) {
        return db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public String getPath() {
        return db.getPath();
    }

    public void close() {
        db.close();
    }
}
