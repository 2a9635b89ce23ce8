package com.briverex.ticker

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

/** Stands in for the system calendar / contacts provider that Robolectric lacks: one SQLite table per first path segment. */
class TableProvider : ContentProvider() {
    private val db: SQLiteDatabase by lazy { SQLiteDatabase.create(null) }

    private fun table(uri: Uri, columns: Collection<String>, values: ContentValues? = null): String {
        val t = uri.pathSegments[0]
        db.execSQL("CREATE TABLE IF NOT EXISTS $t (_id INTEGER PRIMARY KEY AUTOINCREMENT)")
        val have = db.rawQuery("PRAGMA table_info($t)", null).use { c -> List(c.count) { c.moveToNext(); c.getString(1) } }
        columns.filter { it !in have }.forEach { db.execSQL("ALTER TABLE $t ADD COLUMN $it" + if (values?.get(it) is Number) " INTEGER" else "") }
        return t
    }

    /** The selection and its arguments; a uri that ends in a row id narrows them to that row, the id going in as an argument. */
    private fun where(uri: Uri, sel: String?, args: Array<out String>?): Pair<String?, Array<out String>?> =
        if (uri.pathSegments.size < 2) sel to args
        else ("_id = ?" + (sel?.let { " AND ($it)" } ?: "")) to arrayOf(ContentUris.parseId(uri).toString(), *(args ?: emptyArray()))

    companion object {
        /** Every cursor handed out, so a test can tell whether its reader closed it. */
        val cursors = mutableListOf<Cursor>()
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val t = table(uri, values!!.keySet(), values)
        return ContentUris.withAppendedId(Uri.parse("content://${uri.authority}/$t"), db.insert(t, null, values))
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val (w, a) = where(uri, selection, args)
        return db.query(table(uri, projection?.toList() ?: emptyList()), projection, w, a, null, null, sort).also { cursors += it }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        val (w, a) = where(uri, selection, args)
        return db.update(table(uri, values!!.keySet(), values), values, w, a)
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val (w, a) = where(uri, selection, args)
        return db.delete(table(uri, emptyList()), w, a)
    }
}
