/*
 * Looks up the contact name for one phone number on a background scope and publishes it, starting
 * from an empty string. The lookup starts in the constructor, and only when contacts are
 * supported. One query turns the number into a contact id, a second reads that contact's name row,
 * and the formatted result is posted once.
 */
package de.zalriza.android.database.device

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import app.contacts.ContactsSupport
import app.contacts.NameFormat
import app.contacts.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import strings.DialogResources

open class CallerNameLiveData(
    context: Context,
    ioScope: CoroutineScope,
    private val number: String,
    private val preferences: PreferenceStore = PreferenceStore(context)
) : MutableLiveData<String>("") {
    /**
     * Stays null when contacts are unsupported, which makes cancelLookup do nothing.
     */
    private var lookupJob: Job? = null

    init {
        if (ContactsSupport.isSupported(context)) {
            lookupJob = launchLookup(context, ioScope)
        }
    }

    // Looks up the contact by phone number and posts its formatted name
    private fun launchLookup(context: Context, scope: CoroutineScope): Job =
        scope.launch {
            var idCursor: Cursor? = null
            var nameCursor: Cursor? = null
            try {
                idCursor = context.contentResolver.query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    idProjection,
                    "in_visible_group=1",
                    null,
                    null
                )
                // When no visible contact matches, the value stays the empty string, and finally
                // still closes the cursor.
                if (idCursor == null || !idCursor.moveToFirst()) {
                    return@launch
                }
                val contactId = arrayOf(idCursor.getLong(idCursor.columnIndexOf("contact_id")).toString())
                nameCursor = context.contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    nameProjection,
                    "mimetype = 'vnd.android.cursor.item/name' AND contact_id = ?",
                    contactId,
                    null
                )
                if (nameCursor != null && nameCursor.moveToFirst()) {
                    // In the structured-name row, data2, data3 and data1 are the given, family and
                    // display name. The stored "contact-format" or the default format decides how
                    // they are combined.
                    val formattedName = NameFormat.parse(
                        preferences.getString("contact-format", NameFormat.default.toString())
                    ).formatName(
                        nameCursor.getString(nameCursor.columnIndexOf("data2")),
                        nameCursor.getString(nameCursor.columnIndexOf("data3")),
                        nameCursor.getString(nameCursor.columnIndexOf("data1"))
                    )
                    // An empty formatted name falls back to the no-name text.
                    val callerName = formattedName.takeIf { it.isNotEmpty() }
                        ?: context.getString(DialogResources.noNameText)
                    // postValue is used because this runs on the given scope rather than
                    // necessarily on the main thread.
                    postValue(callerName)
                }
            } finally {
                // Either cursor may still be null if its query was skipped or threw.
                nameCursor?.close()
                idCursor?.close()
            }
        }

    @Synchronized
    open fun cancelLookup() {
        lookupJob?.cancel()
    }

    companion object {
        private val idProjection = arrayOf("contact_id")
        private val nameProjection = arrayOf("data2", "data3", "data1")

        /**
         * Throws with the column name instead of handing -1 to the getters.
         */
        private fun Cursor.columnIndexOf(columnName: String): Int =
            getColumnIndex(columnName).takeIf { it >= 0 } ?: error("Column \"$columnName\" not found")
    }
}
