/*
 * Stand-in for SQLCipher for Android (net.sqlcipher): the platform's SQLite exception under
 * SQLCipher's name.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String message) {
        super(message);
    }
}
