/*
 * Wraps a cursor so each column name is resolved by the wrapped cursor once and then answered from
 * a map that both lookup methods share; null or empty names, or blank ones for the throwing
 * variant, bypass the map.
 */
package app.contacts.cache

import android.database.Cursor
import android.database.CursorWrapper

class CachedCursor(cursor: Cursor) : CursorWrapper(cursor) {
    private val columnIndexCache: HashMap<String, Int> = HashMap()

    override fun getColumnIndex(columnName: String?): Int {
        if (columnName.isNullOrEmpty()) {
            return super.getColumnIndex(columnName)
        }
        return columnIndexCache.getOrPut(columnName) { super.getColumnIndex(columnName) }
    }

    override fun getColumnIndexOrThrow(columnName: String?): Int {
        if (columnName.isNullOrBlank()) {
            return super.getColumnIndexOrThrow(columnName)
        }
        // If the wrapped lookup throws, nothing is stored, so the next call for that name asks the
        // cursor again.
        return columnIndexCache.getOrPut(columnName) { super.getColumnIndexOrThrow(columnName) }
    }
}
