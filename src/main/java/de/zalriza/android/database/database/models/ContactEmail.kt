/*
 * Stores one e-mail address of a contact in Realm, with its owning contact found through a
 * backlink.
 */
package de.zalriza.android.database.database.models

import androidx.annotation.Keep
import app.box.model.ContactEmail2
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * An e-mail address of a contact.
 */
@Keep
open class ContactEmail(
    @PrimaryKey open var id: String = "",
) : ContactEmail2, RealmObject {
    override var email: String = ""
    override var type: String = ""

    // Contacts whose realmEmails list holds this e-mail
    val realmContact: RealmResults<Contact> by backlinks(Contact::realmEmails)

    /**
     * Takes the first contact that lists this address. It is null when none does.
     */
    val parent: Contact? get() = realmContact.firstOrNull()
}
