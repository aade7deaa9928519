/*
 * Publishes all cached phone contacts as LiveData while it has active observers, and publishes an
 * empty list whenever contact visibility is disabled. On becoming active, it registers one
 * observer on the phone and e-mail tables. It then either reposts the filled cache or starts a
 * cache load whose completion posts. Changes to those tables reload the cache and post again, and
 * becoming inactive unregisters the observer.
 */
package de.zalriza.android.database.device

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.LiveData
import app.contacts.cache.ContactCache
import app.contacts.model.PhoneContact
import app.contacts.ContactsVisibility

class ContactsLiveData(private val context: Context) : LiveData<Collection<PhoneContact>>() {
    /**
     * Tracks registration so that stopObserving unregisters only when startObserving actually
     * registered.
     */
    private var observing = false

    private val resolver: ContentResolver by lazy { context.contentResolver }

    // Reloads the contact cache whenever phone numbers or e-mail addresses change
    private val contactsObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            if (ContactsVisibility.isEnabled(context)) {
                ContactCache.initializeWithListener(context) { postContacts() }
            }
        }

        // This Uri overload reacts the same way, whichever overload the system calls.
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            if (ContactsVisibility.isEnabled(context)) {
                ContactCache.initializeWithListener(context) { postContacts() }
            }
        }
    }

    private fun postEmptyList() {
        postValue(emptyList())
    }

    private fun postContacts() {
        postValue(ContactCache.getAllContacts())
    }

    private fun startObserving() {
        if (ContactsVisibility.isEnabled(context)) {
            observing = true
            resolver.registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, contactsObserver)
            resolver.registerContentObserver(ContactsContract.CommonDataKinds.Email.CONTENT_URI, true, contactsObserver)
        }
    }

    private fun stopObserving() {
        if (observing) {
            observing = false
            // One unregister call removes the observer from both URIs.
            resolver.unregisterContentObserver(contactsObserver)
        }
    }

    override fun onActive() {
        super.onActive()
        startObserving()
        // A filled cache is reused without reloading.
        if (!ContactCache.isEmpty) {
            val collection = value
            // Contacts are posted only while the current value is null or empty and access is
            // enabled; without access the value is cleared to an empty list.
            if (!ContactsVisibility.isEnabled(context)) {
                postEmptyList()
                return
            }
            // An existing non-empty value is kept, so reactivation does not repost the same
            // contacts.
            if (collection == null || collection.isEmpty()) {
                postContacts()
            }
            return
        }
        if (ContactsVisibility.isEnabled(context)) {
            ContactCache.initializeWithListener(context) { postContacts() }
        } else {
            postEmptyList()
        }
    }

    override fun onInactive() {
        super.onInactive()
        stopObserving()
    }
}
