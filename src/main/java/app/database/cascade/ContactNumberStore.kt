/*
 * Creates phone-number entries under an existing contact and deletes every number of one contact.
 * ContactStore calls the bulk delete before it removes the contact, because matching goes through
 * realmContact.id.
 */
package app.database.cascade

import de.zalriza.android.database.database.models.Contact
import de.zalriza.android.database.database.models.ContactNumber
import io.realm.kotlin.MutableRealm

/**
 * DAO for [ContactNumber]; the parent is a [Contact] (`realmContact.id`).
 *
 * @see ContactNumber
 */
class ContactNumberStore : EntityDao<ContactNumber>(ContactNumber::class) {

    override fun getOrCreate(realm: MutableRealm, primaryKey: String, parentKey: String): ContactNumber {
        requireNonEmptyKey(primaryKey)
        requireNonEmptyKey(parentKey)
        val existing = findByKey(realm, primaryKey)
        if (existing != null) return existing
        // A missing contact makes throwNotFound fail, so no orphan number is written.
        val contact = ContactStore().findByKey(realm, parentKey)
            ?: throwNotFound(Contact::class, parentKey)
        // No UpdatePolicy is passed here, so the library default of copyToRealm applies.
        val number = realm.copyToRealm(ContactNumber(primaryKey))
        contact.realmNumbers.add(number)
        return number
    }

    fun deleteByContactId(realm: MutableRealm, parentKey: String) {
        requireNonEmptyKey(parentKey)
        // Matches numbers by their contact's id; a contact with no numbers leaves nothing to
        // delete.
        realm.query(ContactNumber::class, "realmContact.id == $0", parentKey)
            .find().toList()
            .forEach { realm.delete(it) }
    }
}
