/*
 * Looks up a contact by phone number in the phonebook currently selected for a box, using
 * BoxDataStore and PhoneBookStore instances created lazily on first use.
 */
package app.boxes

import app.box.model.Contact2 as ContactEntry
import app.database.cascade.BoxDataStore
import app.database.cascade.ContactStore
import app.database.cascade.PhoneBookStore
import de.zalriza.android.database.daos.delegation.CrudDelegate
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.models.Contact

class PhoneBookRepository {
    private val dbHandler = RealmDatabase
    private val daoHelper = ContactStore()
    private val repository = CrudDelegate<Contact, ContactEntry>(daoHelper, dbHandler.requireDatabase())
    private val boxDataDaoLazy = lazy { createBoxDataDao() }
    private val phoneBookHelperLazy = lazy { createPhoneBookHelper() }

    private fun createBoxDataDao(): BoxDataStore {
        return BoxDataStore()
    }

    private fun getBoxDataDao(): BoxDataStore {
        return boxDataDaoLazy.value
    }

    private fun getPhoneBookHelper(): PhoneBookStore {
        return phoneBookHelperLazy.value
    }

    private fun createPhoneBookHelper(): PhoneBookStore {
        return PhoneBookStore()
    }

    /**
     * Chains three lookups: the box by id, then the phonebook whose key
     * PhoneBookRepository2.volatileKey builds from boxId and the box's
     * selectedPhonebookVolatileId, then the first contact with that number; a missing box or
     * phonebook yields null.
     */
    fun findContactByNumber(number: String, boxId: String): ContactEntry? {
        val box = getBoxDataDao().findByKey(dbHandler.requireDatabase(), boxId)
        val phoneBook =
            box?.let { getPhoneBookHelper().findByKey(dbHandler.requireDatabase(), PhoneBookRepository2.volatileKey(boxId, it.selectedPhonebookVolatileId)) }
        return phoneBook?.firstContactByNumber(number)
    }
}
