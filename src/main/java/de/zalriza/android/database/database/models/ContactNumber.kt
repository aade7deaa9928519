/*
 * Stores a phone number in Realm, keyed by id, and finds its owning contact through a backlink to
 * Contact.realmNumbers.
 */
package de.zalriza.android.database.database.models

import androidx.annotation.Keep
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import app.box.model.ContactNumber2

@Keep
public open class ContactNumber(
    @PrimaryKey public open var id: String
) : ContactNumber2, RealmObject {
    /**
     * Realm needs a no-argument constructor; the id starts empty here.
     */
    public constructor() : this("")

    public override var type: String = ""

    public open var customType: String = ""

    public override var number: String = ""

    public open var quickDial: String = ""

    // Contacts whose realmNumbers list holds this number
    public val realmContact: RealmResults<Contact> by backlinks(Contact::realmNumbers)

    /**
     * Gives the first contact that lists this number, or null when none does.
     */
    public val parent: Contact?
        get() = realmContact.firstOrNull()
}
