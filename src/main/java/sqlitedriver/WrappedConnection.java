/*
 * Adapts a platform SQLiteDatabase to the DatabaseConnection type by keeping it in a final field.
 */
package sqlitedriver;

import android.database.sqlite.SQLiteDatabase;

import sqlite.DatabaseConnection;

public final class WrappedConnection implements DatabaseConnection {

    public final SQLiteDatabase db;

    public WrappedConnection(SQLiteDatabase db) {
        this.db = db;
    }
}
