/*
 * Keeps contacts under phone books and removes them with their numbers and e-mails. All three
 * removal paths (all contacts, one by key, or the contacts of one book) call deleteDependents for
 * each contact id before that contact is deleted. They do this because the child stores find their
 * rows through the link to the contact.
 */
package app.database.cascade

import de.zalriza.android.database.database.models.Contact
import de.zalriza.android.database.database.models.PhoneBook
import io.realm.kotlin.MutableRealm

/**
 * DAO for [Contact], keyed by `id`; the parent is a [PhoneBook]. Contacts of a book are
 * deleted via [deleteByBookId]; deleting a contact also deletes its numbers and e-mails.
 *
 * @see Contact
 */
class ContactStore : EntityDao<Contact>(Contact::class) {

    /**
     * Numbers are removed first, then e-mails; neither step depends on the other.
     */
    private fun deleteDependents(realm: MutableRealm, contactId: String) {
        ContactNumberStore().deleteByContactId(realm, contactId)
        ContactEmailStore().deleteByContactId(realm, contactId)
    }

    override fun deleteAll(realm: MutableRealm) {
        // The ids are copied into a list before the base class deletes the contacts, so each
        // contact still exists when its children are queried.
        queryAll(realm).map { it.id }.forEach { deleteDependents(realm, it) }
        super.deleteAll(realm)
    }

    override fun deleteByKey(realm: MutableRealm, primaryKey: String) {
        requireNonEmptyKey(primaryKey)
        deleteDependents(realm, primaryKey)
        super.deleteByKey(realm, primaryKey)
    }

    override fun getOrCreate(realm: MutableRealm, primaryKey: String, parentKey: String): Contact {
        requireNonEmptyKey(primaryKey)
        requireNonEmptyKey(parentKey)
        val existing = findByKey(realm, primaryKey)
        if (existing != null) return existing
        // The parent is looked up by bookId; a missing book makes throwNotFound fail.
        val book = PhoneBookStore().findByKey(realm, parentKey)
            ?: throwNotFound(PhoneBook::class, parentKey)
        val contact = realm.copyToRealm(Contact(primaryKey))
        book.realmContacts.add(contact)
        return contact
    }

    fun deleteByBookId(realm: MutableRealm, parentKey: String) {
        requireNonEmptyKey(parentKey)
        // PhoneBookStore uses this as its cascade step and matches contacts through
        // realmPhoneBook.bookId.
        realm.query(Contact::class, "realmPhoneBook.bookId == $0", parentKey)
            .find()
            .toList()
            .forEach { contact ->
                deleteDependents(realm, contact.id)
                // The contact is deleted only after its numbers and e-mails are gone.
                realm.delete(contact)
            }
    }
}
