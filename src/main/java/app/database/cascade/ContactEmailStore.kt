/*
 * Creates e-mail entries under an existing contact and deletes every entry of one contact.
 * ContactStore calls the bulk delete before it removes the contact, because the query matches
 * through the contact link.
 */
package app.database.cascade

import de.zalriza.android.database.database.models.Contact
import de.zalriza.android.database.database.models.ContactEmail
import io.realm.kotlin.MutableRealm

/**
 * DAO for [ContactEmail]; the parent is a [Contact] (`realmContact.id`).
 *
 * @see ContactEmail
 */
class ContactEmailStore : EntityDao<ContactEmail>(ContactEmail::class) {

    override fun getOrCreate(realm: MutableRealm, primaryKey: String, parentKey: String): ContactEmail {
        requireNonEmptyKey(primaryKey)
        requireNonEmptyKey(parentKey)
        val existing = findByKey(realm, primaryKey)
        if (existing != null) return existing
        // A missing contact makes throwNotFound fail before anything is written.
        val contact = ContactStore().findByKey(realm, parentKey)
            ?: throwNotFound(Contact::class, parentKey)
        // No UpdatePolicy is passed here, unlike in the box, log and call stores, so the library
        // default applies.
        val email = realm.copyToRealm(ContactEmail(primaryKey))
        contact.realmEmails.add(email)
        return email
    }

    fun deleteByContactId(realm: MutableRealm, parentKey: String) {
        requireNonEmptyKey(parentKey)
        // An empty key throws before any query. The results are copied into a list and then
        // deleted one by one.
        realm.query(ContactEmail::class, "realmContact.id == $0", parentKey).find().toList().forEach { realm.delete(it) }
    }
}
