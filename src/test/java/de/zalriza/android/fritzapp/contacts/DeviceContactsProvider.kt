/*
 * Answers contact queries from three fixed tables held in memory, where each row maps a column
 * name to its value. query picks the table by URI: the phone content URI gives the phone rows, the
 * e-mail content URI gives the e-mail rows, and any other URI gives the name rows. It returns a
 * MatrixCursor built for the requested projection. Every row carries contact id 7, so rows from
 * different tables belong to one contact. Inserts, updates and deletes change nothing.
 */
package de.zalriza.android.fritzapp.contacts

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName

/**
 * The device's contacts provider for the tests: one contact with a phone number, a name row and an
 * e-mail address (and an e-mail row without one), answered for the phone, e-mail and data tables.
 */
class DeviceContactsProvider : ContentProvider() {
    private val phones = listOf(
        mapOf(Phone.NUMBER to "0301112222", Phone.TYPE to Phone.TYPE_MOBILE, Phone.DISPLAY_NAME to "Ute Bergmann",
            Phone.CONTACT_ID to 7L, Phone.STARRED to 0)
    )
    private val emails = listOf(
        mapOf(Email.DATA to "ute@example.org", Email.TYPE to Email.TYPE_HOME, Email.CONTACT_ID to 7L),
        mapOf(Email.DATA to null, Email.TYPE to Email.TYPE_WORK, Email.CONTACT_ID to 7L)
    )
    /**
     * Served for every URI other than the phone and e-mail ones, the contacts data table included.
     */
    private val names = listOf(mapOf(StructuredName.GIVEN_NAME to "Ute", StructuredName.FAMILY_NAME to "Bergmann", StructuredName.CONTACT_ID to 7L))

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val rows = when (uri) {
            Phone.CONTENT_URI -> phones
            Email.CONTENT_URI -> emails
            else -> names
        }
        // Without a projection, the columns are the first row's keys, in the order mapOf keeps. A
        // requested column that a row lacks gives null, so projection [NUMBER, LABEL] yields
        // "0301112222", null.
        val columns = projection ?: rows.first().keys.toTypedArray()
        return MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    /**
     * Returning true marks the provider as loaded successfully.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
