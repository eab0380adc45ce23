/*
 * Exposes one SQLite table named info through a content provider whose authority is the app
 * package name plus a fixed suffix, and offers static helpers that reach it through the
 * ContentResolver. onCreate builds the DBHelper, registers the collection and single-row URIs, and
 * stores the shared contentUri that the helpers use, so the provider must be created before any
 * helper runs. Collection URIs act on rows matching the caller's selection, while row URIs narrow
 * that to one _id.
 */
package sdk.proxy.component.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import kotlin.jvm.JvmStatic

class FtProvider : ContentProvider() {
    private val mMatcher = UriMatcher(UriMatcher.NO_MATCH)
    companion object {
        // Set only in onCreate, so a helper called before that throws because the lateinit is
        // still unset.
        private lateinit var contentUri: Uri
        @JvmStatic
        fun queryData(context: Context, key: String? = null): Cursor? {
            // A null or empty key passes no selection, so every row comes back; otherwise only
            // rows whose fKey equals key are returned.
            return context.contentResolver.query(contentUri,null,if (key.isNullOrEmpty()) null else "fKey = ?",if (key.isNullOrEmpty()) null else arrayOf(key),null,null)
        }
        @JvmStatic
        fun insertData(context: Context,contentValues: ContentValues): Uri? {
            return context.contentResolver.insert(contentUri, contentValues)
        }

        @JvmStatic
        fun deleteData(context: Context,keys: Array<String>): Int {
            // An empty array returns 0 without calling delete, since the clause built below would
            // otherwise be empty.
            if (keys.isEmpty()) return 0
            var s = ""
            for (key in keys){
                s += " or fKey = ?"
            }
            // Each key adds one placeholder: for two keys s is " or fKey = ? or fKey = ?", and
            // dropping its first four characters leaves "fKey = ? or fKey = ?", which is bound to
            // keys in order.
            return context.contentResolver.delete(contentUri,s.substring(" or ".length),keys)
        }
    }
    private lateinit var dbHelper: DBHelper
    private lateinit var authority: String
    override fun onCreate(): Boolean {
        dbHelper = DBHelper(context!!)
        authority = "${context!!.packageName}.sdk.ftprovider"
        // 添加一个Uri
        mMatcher.addURI(authority, "info", 1)
        mMatcher.addURI(authority, "info/#", 2)
        contentUri = Uri.parse("content://$authority/info")
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val db = dbHelper.readableDatabase
        var cursor: Cursor? = null
        val matchCode = mMatcher.match(uri)
        when (matchCode) {
            1->{
                cursor = db.query("info", projection, selection, selectionArgs, null, null, sortOrder);
            }
            2->{
                val id = ContentUris.parseId(uri);
                // For info/5 with selection "a=?" the clause becomes "_id=5 and (a=?)". The
                // parentheses keep an or inside the caller's selection from escaping the id
                // filter.
                cursor = db.query("info", projection, "_id=$id"+if (selection.isNullOrEmpty())"" else " and ($selection)", selectionArgs, null, null, sortOrder);
            }
            else->db.close()
        }
        return cursor
    }

    /**
     * Unmatched URIs get an empty string rather than null.
     */
    override fun getType(uri: Uri): String {
        when (mMatcher.match(uri)) {
            1 -> {
                return "vnd.android.cursor.dir/" + "info"
            }
            2 -> {
                return "vnd.android.cursor.item/" + "info"
            }
            else->return ""
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Inserts are accepted only on the collection URI; row URIs and unknown URIs return null.
        if (mMatcher.match(uri) != 1) {
            return null
        }
        try {
            val db = dbHelper.writableDatabase
            val rowId = db.insert("info", null, values)
            // SQLiteDatabase.insert returns -1 on failure, so only a real row id yields a URI and
            // a change notification. Thrown errors are printed and also end in null.
            if (rowId > 0) {
                val infoUri: Uri = ContentUris.withAppendedId(contentUri, rowId)
                context?.apply {
                    contentResolver?.notifyChange(infoUri, null)
                }
                return infoUri
            }
        }catch (e: Throwable){e.printStackTrace()}
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        var count = 0
        try {
            val db = dbHelper.writableDatabase
            when (mMatcher.match(uri)) {
                1 -> count = db.delete("info", selection, selectionArgs)
                2 -> {
                    val id = ContentUris.parseId(uri)
                    count = db.delete("info", "_id=$id"+if (selection.isNullOrEmpty())"" else " and ($selection)", selectionArgs)
                }
            }
            db.close()
        }catch (e: Exception){
            e.printStackTrace()
        }
        return count
    }

    override fun update( uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val db = dbHelper.writableDatabase
        var count = 0
        when (mMatcher.match(uri)) {
            1 -> count = db.update("info", values, selection, selectionArgs)
            2 -> {
                val id = ContentUris.parseId(uri)
                count = db.update("info", values, "_id=$id"+if (selection.isNullOrEmpty())"" else " and ($selection)", selectionArgs)
            }else->{}
        }
        db.close()
        return count
    }
}
