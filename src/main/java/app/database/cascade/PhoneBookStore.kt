/*
 * Keeps phone books under boxes and removes them together with their contacts, and the contacts'
 * numbers and e-mails. A new book is attached to realmPhoneBooks of a box that must already exist.
 * The delete paths run the contact cascade for each bookId before the book rows go, because
 * ContactStore finds contacts through the link to the book.
 */
package app.database.cascade

import de.zalriza.android.database.database.models.BoxData
import de.zalriza.android.database.database.models.PhoneBook
import io.realm.kotlin.MutableRealm

/**
 * DAO for [PhoneBook] (`realmPhoneBooks` on [BoxData]). Query key is `bookId`; deleting a book
 * also deletes its contacts.
 *
 * @see PhoneBook
 * @see BoxDataStore.getOrCreate
 */
class PhoneBookStore : EntityDao<PhoneBook>(PhoneBook::class) {

    private fun deleteDependents(realm: MutableRealm, bookId: String) {
        ContactStore().deleteByBookId(realm, bookId)
    }

    override fun deleteAll(realm: MutableRealm) {
        // The bookIds are copied into a list before any book is deleted, so every contact query
        // still matches.
        queryAll(realm).map { it.bookId }.forEach { deleteDependents(realm, it) }
        super.deleteAll(realm)
    }

    override fun deleteByKey(realm: MutableRealm, primaryKey: String) {
        requireNonEmptyKey(primaryKey)
        deleteDependents(realm, primaryKey)
        // The contacts go first; only after that does the base class remove the book.
        super.deleteByKey(realm, primaryKey)
    }

    override fun getOrCreate(realm: MutableRealm, primaryKey: String, parentKey: String): PhoneBook {
        requireNonEmptyKey(primaryKey)
        requireNonEmptyKey(parentKey)
        val existing = findByKey(realm, primaryKey)
        if (existing != null) return existing
        // The parent key is the box UDN; a missing box makes throwNotFound fail before anything is
        // written.
        val box = BoxDataStore().findByKey(realm, parentKey)
            ?: throwNotFound(BoxData::class, parentKey)
        val book = realm.copyToRealm(PhoneBook(primaryKey))
        box.realmPhoneBooks.add(book)
        return book
    }

    fun deleteByUdn(realm: MutableRealm, parentKey: String) {
        requireNonEmptyKey(parentKey)
        // BoxDataStore calls this when a box is deleted. It finds books through realmBoxData.udn,
        // so it must run before the box itself goes.
        realm.query(PhoneBook::class, "realmBoxData.udn == $0", parentKey)
            .find()
            .toList()
            .forEach { book ->
                deleteDependents(realm, book.bookId)
                // Each book is deleted only after its contacts, so none is left pointing at a
                // removed book.
                realm.delete(book)
            }
    }
}
