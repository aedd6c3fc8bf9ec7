/*
 * Stand-in for SQLCipher for Android (net.sqlcipher): the served library's native code runs on
 * Android devices only, so this stand-in hands every call on to android.database.sqlite.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
