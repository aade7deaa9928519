/*
 * Unbound, mutable reference to BoxData.realmPhoneBooks, the RealmList of PhoneBook entries;
 * BoundPhoneBooksProperty is the counterpart tied to one receiver.
 */
package de.zalriza.android.database.database.models

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class PhoneBooksProperty : MutablePropertyReference1Impl(BoxData::class.java, "realmPhoneBooks", "getRealmPhoneBooks()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).realmPhoneBooks
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).realmPhoneBooks = value as RealmList<PhoneBook>
    }
    companion object {
        internal val phoneBooksInstance = PhoneBooksProperty()
    }
}
