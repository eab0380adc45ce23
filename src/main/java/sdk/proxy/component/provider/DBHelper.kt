/*
 * SQLiteOpenHelper runs onCreate when the database file is first made, and onUpgrade when the file
 * holds an older schema version than 1. An upgrade keeps no rows.
 */
package sdk.proxy.component.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The database behind FtProvider: one table "info" of key/value rows. */
class DBHelper(context: Context) : SQLiteOpenHelper(context, "ft_provider.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE info (_id INTEGER PRIMARY KEY AUTOINCREMENT, fKey TEXT, fValue TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Stored key/value pairs are not migrated: raising the version number empties the table.
        db.execSQL("DROP TABLE IF EXISTS info")
        onCreate(db)
    }
}
