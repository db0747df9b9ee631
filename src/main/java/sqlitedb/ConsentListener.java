/*
 * Declares one method that returns a writable SQLiteDatabase.
 */
package sqlitedb;

import android.database.sqlite.SQLiteDatabase;

public interface ConsentListener {
    SQLiteDatabase getWritableDatabase();
}
