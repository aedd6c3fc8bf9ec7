/*
 * Stand-in for SQLCipher for Android (net.sqlcipher): wraps the platform cursor that
 * android.database.sqlite returns, so the app reads it as a net.sqlcipher.Cursor.
 */
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {
    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
