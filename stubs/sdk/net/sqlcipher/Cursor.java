// Stand-in for SQLCipher's Cursor type (see net.sqlcipher.database.SQLiteDatabase).
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
