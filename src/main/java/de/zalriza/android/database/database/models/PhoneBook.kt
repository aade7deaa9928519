/*
 * Stores a phone book as a Realm object keyed by bookId that holds persisted Contact entries. The
 * ContactBook contacts view is delegated over the realmContacts property, and the owning BoxData
 * is resolved from BoxData.realmPhoneBooks backlinks.
 */
package de.zalriza.android.database.database.models

import androidx.annotation.Keep
import app.box.model.Contact2
import app.box.model.ContactBook
import de.zalriza.android.database.database.models.adapters.IProxyList
import de.zalriza.android.database.database.models.adapters.ProxyListDelegate
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

@Keep
open class PhoneBook(
    @PrimaryKey open var bookId: String = "",
) : RealmObject, ContactBook {
    open var extraId: String = ""
    open var name: String = ""
    open var lastUsed: Long = 0
    /**
     * Persisted list that backs the contacts property; the delegate receives a reference to this
     * property.
     */
    var realmContacts: RealmList<Contact> = realmListOf()

    // Exposes realmContacts through the proxy list interface
    override var contacts: IProxyList<Contact2> by ProxyListDelegate(::realmContacts)

    // Box data entries whose realmPhoneBooks list links to this phone book
    val realmBoxData: RealmResults<BoxData> by backlinks(BoxData::realmPhoneBooks)
    /**
     * Null when no BoxData lists this book; if several do, only the first result is returned.
     */
    val parent: BoxData? get() = realmBoxData.firstOrNull()
}
