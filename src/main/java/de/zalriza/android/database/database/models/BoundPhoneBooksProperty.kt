/*
 * Binds a mutable reference to BoxData.realmPhoneBooks on the receiver given at construction.
 */
package de.zalriza.android.database.database.models

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BoundPhoneBooksProperty(boundReceiver: Any?) : MutablePropertyReference0Impl(boundReceiver, BoxData::class.java, "realmPhoneBooks", "getRealmPhoneBooks()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(): Any? {
        return (receiver as BoxData).realmPhoneBooks
    }
    override fun set(value: Any?) {
        (receiver as BoxData).realmPhoneBooks = value as RealmList<PhoneBook>
    }
}
