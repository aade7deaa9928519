/*
 * Loads the device's contacts that have phone numbers into two in-memory maps on a background
 * thread and answers lookups by ID or phone number from them. initializeWithListener stores a weak
 * resolver reference and the URIs to query, checks READ_CONTACTS, clears both maps and starts
 * buildCache. buildCache runs loadContacts, which gathers emails and name parts per contact ID and
 * then walks the phone rows. A flag keeps a second build from starting while one runs. Readers see
 * empty or partial data until the build ends, and the optional listener then runs on the build
 * thread.
 */
package app.contacts.cache

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.core.content.ContextCompat
import app.contacts.model.FirstNameAndLastName
import app.contacts.model.PhoneContact
import app.contacts.model.PhoneEmail
import app.contacts.model.PhoneNumber
import de.zalriza.android.fundamentals.logger.FileLogger
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * In-memory cache of the phone contacts that have a phone number.
 *
 * Indexed by contact ID and by phone number for fast lookups.
 */
object ContactCache {
    /**
     * Held weakly; if the resolver has been collected when a build runs, the build fails and the
     * maps are emptied.
     */
    private var contentResolverRef: WeakReference<ContentResolver>? = null
    private val contactsById = ConcurrentHashMap<Long, PhoneContact>()
    /**
     * Maps each phone number to every contact listing it; one number shared by two contacts yields
     * a list of two.
     */
    private val numbersByKey = ConcurrentHashMap<PhoneNumber, MutableCollection<PhoneContact>>()
    /**
     * True from the moment a build is scheduled until buildCache finishes, whether it succeeds or
     * fails.
     */
    private val cacheBuilding = AtomicBoolean(false)
    /**
     * Replaced on every initialize call, even one that returns early; each loader reads its URI
     * with !!, so a map lacking a kind makes that build fail.
     */
    private var contentUris: Map<ContentKind, Uri> = emptyMap()

    private val defaultContentUris = mapOf(
        ContentKind.PhoneContent to CommonDataKinds.Phone.CONTENT_URI,
        ContentKind.DataContent to ContactsContract.Data.CONTENT_URI,
        ContentKind.EmailContent to CommonDataKinds.Email.CONTENT_URI
    )

    enum class ContentKind { PhoneContent, DataContent, EmailContent }

    @JvmStatic
    @JvmOverloads
    fun initialize(
        context: Context,
        useCachingCursor: Boolean = true,
        contentUris: Map<ContentKind, Uri> = defaultContentUris
    ) {
        setContentResolver(context.applicationContext.contentResolver)
        initializeWithListener(context, useCachingCursor, contentUris, null)
    }

    @JvmStatic
    @JvmOverloads
    fun initializeWithListener(
        context: Context,
        useCachingCursor: Boolean = true,
        contentUris: Map<ContentKind, Uri> = defaultContentUris,
        listener: (() -> Unit)?
    ) {
        setContentResolver(context.applicationContext.contentResolver)
        this.contentUris = contentUris

        // Returns early while a build runs or without READ_CONTACTS, leaving the existing maps
        // untouched in both cases.
        if (cacheBuilding.get() ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        cacheBuilding.set(true)
        // Cleared on the caller's thread, so isEmpty reports true and lookups find nothing until
        // the new build fills the maps.
        contactsById.clear()
        numbersByKey.clear()

        // The build runs on a new thread and the caller returns at once.
        Thread { buildCache(useCachingCursor, listener) }.start()
    }

    private fun buildCache(useCachingCursor: Boolean, listener: (() -> Unit)?) {
        val startTime = System.currentTimeMillis()

        try {
            // A collected resolver throws here and is handled like any other load failure.
            val cr = contentResolverRef!!.get()!!
            loadContacts(cr, useCachingCursor)
        } catch (e: Exception) {
            FileLogger.logErrorWithThrowable(
                "PhoneContactCache",
                "Error while building cache:",
                e
            )
            // A failed build leaves no partial data behind.
            contactsById.clear()
            numbersByKey.clear()
        } finally {
            // Reset in finally so a later initialize can start a new build even after a failure.
            cacheBuilding.set(false)
        }

        val elapsed = System.currentTimeMillis() - startTime
        // Width 5 with the space flag: 42 ms becomes three spaces then 42, and 123456 becomes a
        // space then 123456.
        val formatted = String.format(Locale.ENGLISH, "% 5d", elapsed)
        FileLogger.logDebug("PhoneContactCache", "Cache built in                  $formatted ms.")

        // Invoked after success and failure alike.
        listener?.invoke()
    }

    private fun loadNameParts(
        contentResolver: ContentResolver,
        useCachingCursor: Boolean
    ): Map<Long, FirstNameAndLastName> {
        val projection = arrayOf(
            StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME,
            StructuredName.CONTACT_ID
        )
        val whereClause = "${ContactsContract.Data.MIMETYPE} = ?"
        val selectionArgs = arrayOf(StructuredName.CONTENT_ITEM_TYPE)
        var cursor = contentResolver.query(
            contentUris[ContentKind.DataContent]!!,
            projection,
            whereClause,
            selectionArgs,
            null
        )
        val nameMap = HashMap<Long, FirstNameAndLastName>()
        // With no cursor the map stays empty and contacts get no first or last name.
        if (cursor == null) return nameMap

        if (useCachingCursor) cursor = CachedCursor(cursor)

        while (cursor.moveToNext()) {
            val contactId = getLongColumn(cursor, StructuredName.CONTACT_ID)
            val firstName = getStringColumn(cursor, StructuredName.GIVEN_NAME)
            val lastName = getStringColumn(cursor, StructuredName.FAMILY_NAME)
            // Only the first name row seen for a contact is kept.
            if (!nameMap.containsKey(contactId)) {
                nameMap[contactId] = FirstNameAndLastName(firstName, lastName)
            }
        }
        cursor.close()
        return nameMap
    }

    private fun loadEmailAddresses(
        contentResolver: ContentResolver,
        useCachingCursor: Boolean
    ): Map<Long, MutableCollection<PhoneEmail>> {
        val projection = arrayOf(
            CommonDataKinds.Email.DATA,
            CommonDataKinds.Email.TYPE,
            CommonDataKinds.Email.CONTACT_ID
        )
        val uri = contentUris[ContentKind.EmailContent]!!
        var cursor = contentResolver.query(uri, projection, null, null, null)
        val emailMap = HashMap<Long, MutableCollection<PhoneEmail>>()
        if (cursor == null) return emailMap

        if (useCachingCursor) cursor = CachedCursor(cursor)

        while (cursor.moveToNext()) {
            val contactId = getLongColumn(cursor, CommonDataKinds.Email.CONTACT_ID)
            // The entry exists even if the address turns out null, so a contact can map to an
            // empty list, which loadContacts skips.
            emailMap.getOrPut(contactId) { ArrayList() }
            val emails = emailMap[contactId]
            val emailAddress = getStringColumn(cursor, CommonDataKinds.Email.DATA)
            val emailType = getIntColumn(cursor, CommonDataKinds.Email.TYPE)
            // A row with a null address is skipped.
            if (emailAddress != null) emails?.add(PhoneEmail(emailAddress, emailType))
        }

        cursor.close()
        return emailMap
    }

    private fun loadContacts(contentResolver: ContentResolver, useCachingCursor: Boolean) {
        // Emails and names are loaded fully first, so each contact can be completed as soon as its
        // first phone row appears.
        val emailsByContactId = loadEmailAddresses(contentResolver, useCachingCursor)
        val namesByContactId = loadNameParts(contentResolver, useCachingCursor)

        val projection = arrayOf(
            CommonDataKinds.Phone.NUMBER,
            CommonDataKinds.Phone.TYPE,
            CommonDataKinds.Phone.DISPLAY_NAME,
            CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
            CommonDataKinds.Phone.CONTACT_ID,
            CommonDataKinds.Phone.STARRED
        )
        val selection = CommonDataKinds.Phone.HAS_PHONE_NUMBER + ">0"
        val sortOrder = CommonDataKinds.Phone.DISPLAY_NAME + " ASC"

        // A null cursor ends loading with both maps left as cleared.
        var cursor = contentResolver.query(
            contentUris[ContentKind.PhoneContent]!!,
            projection,
            selection,
            null,
            sortOrder
        ) ?: return

        if (useCachingCursor) cursor = CachedCursor(cursor)

        while (cursor.moveToNext()) {
            try {
                val contactId = getLongColumn(cursor, CommonDataKinds.Phone.CONTACT_ID)
                val number: String = getStringColumn(cursor, CommonDataKinds.Phone.NUMBER)
                val type = getIntColumn(cursor, CommonDataKinds.Phone.TYPE)
                val phoneNumber = PhoneNumber(number, type)

                // A contact with several numbers spans several rows; only its first row creates it
                // and attaches names and emails.
                var contact = contactsById[contactId]
                if (contact == null) {
                    contact = createPhoneContact(cursor, namesByContactId[contactId])
                    contactsById[contactId] = contact
                    emailsByContactId[contactId]?.let {
                        if (it.isNotEmpty()) {
                            contact.emailList.addAll(it)
                        }
                    }
                }

                // A contact with mobile and work rows ends with two numberList entries and is
                // listed under both numbers in numbersByKey.
                contact.numberList.add(phoneNumber)

                val contactsList = numbersByKey.getOrPut(phoneNumber) { ArrayList() }
                contactsList.add(contact)
            } catch (ignored: IllegalArgumentException) {
            }
        }
        cursor.close()
    }

    private fun createPhoneContact(
        cursor: Cursor,
        firstNameAndLastName: FirstNameAndLastName?
    ): PhoneContact {
        val name = getStringColumn(cursor, CommonDataKinds.Phone.DISPLAY_NAME)
        val thumb = getStringColumn(cursor, CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)
        val id = getLongColumn(cursor, CommonDataKinds.Phone.CONTACT_ID)
        // Favourite only when STARRED is exactly 1.
        val fav = getIntColumn(cursor, CommonDataKinds.Phone.STARRED) == 1

        return PhoneContact(
            name,
            thumb,
            id,
            fav,
            ArrayList(),
            ArrayList(),
            firstNameAndLastName?.firstName,
            firstNameAndLastName?.lastName
        )
    }

    private fun setContentResolver(contentResolver: ContentResolver?) {
        // A null resolver throws IllegalArgumentException before any state changes.
        contentResolverRef = WeakReference(requireNotNull(contentResolver))
    }

    fun getAllContacts(): HashSet<PhoneContact> {
        // A new set over the current values; later map changes don't show in it, though the
        // contact objects are shared.
        return HashSet(contactsById.values)
    }

    @JvmStatic
    fun findContactsByPhoneNumber(phoneNumber: String): List<PhoneContact> {
        val matches = mutableListOf<PhoneContact>()
        if (phoneNumber.isEmpty()) return matches
        // The key carries type -1 while stored keys carry real types, so matching depends on how
        // PhoneNumber defines equality and hashing.
        val contactsList = numbersByKey[PhoneNumber(phoneNumber, -1)]
        if (contactsList != null) matches.addAll(contactsList)
        return matches
    }

    private fun getStringColumn(cursor: Cursor, column: String) =
        getColumnValue(cursor, column) { index -> cursor.getString(index) }

    private fun getIntColumn(cursor: Cursor, column: String): Int =
        getColumnValue(cursor, column) { index -> cursor.getInt(index) }

    private fun getLongColumn(cursor: Cursor, column: String): Long =
        getColumnValue(cursor, column) { index -> cursor.getLong(index) }

    private fun <T> getColumnValue(
        cursor: Cursor,
        column: String,
        getter: (Int) -> T
    ): T {
        // Uses getColumnIndex, so with CachedCursor each name is resolved once per cursor; a
        // missing column passes -1 to the getter.
        val idx = cursor.getColumnIndex(column)
        return getter(idx)
    }

    /**
     * Also true during a build, since the maps are cleared before it starts.
     */
    val isEmpty: Boolean
        get() = contactsById.isEmpty()

    /**
     * False before initialization or once the weakly held resolver has been collected.
     */
    val hasContentResolver: Boolean
        get() = contentResolverRef?.get() != null
}
