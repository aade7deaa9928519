/*
 * Holds a phone-book contact as a Realm object that also serves as the app's Contact2 model. The
 * numbers and emails properties are views over the stored Realm lists. The phone book that owns
 * the contact is found through a backlink.
 */
package de.zalriza.android.database.database.models

import androidx.annotation.Keep
import app.box.model.Contact2
import app.box.model.ContactEmail2
import app.box.model.ContactNumber2
import de.zalriza.android.database.database.models.adapters.IProxyList
import de.zalriza.android.database.database.models.adapters.ProxyListDelegate
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * A contact of a phone book, with its numbers and e-mails.
 */
@Keep
open class Contact(
    @PrimaryKey override var id: String = "",
) : Contact2, RealmObject {
    /**
     * A plain stored field that no interface member overrides.
     */
    open var category: String = ""
    override var realName: String = ""
    override var profileImagePath: String = ""
    override var doorPhoneOpenKey: String = ""
    override var doorPhoneVideoUrl: String = ""
    override var isDoorPhone: Boolean = false
    var realmNumbers: RealmList<ContactNumber> = realmListOf()
    var realmEmails: RealmList<ContactEmail> = realmListOf()

    /**
     * Each read wraps the current realmNumbers list. Assigning replaces that list's contents
     * instead of the list itself, and emails behaves the same way.
     */
    override var numbers: IProxyList<ContactNumber2> by ProxyListDelegate(::realmNumbers)
    override var emails: IProxyList<ContactEmail2> by ProxyListDelegate(::realmEmails)

    // Phone books whose realmContacts list holds this contact
    val realmPhoneBook: RealmResults<PhoneBook> by backlinks(PhoneBook::realmContacts)

    /**
     * Takes the first phone book whose contacts list includes this contact. It is null when none
     * does.
     */
    val parent: PhoneBook? get() = realmPhoneBook.firstOrNull()
}
