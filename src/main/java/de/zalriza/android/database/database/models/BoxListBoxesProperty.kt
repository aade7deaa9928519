/*
 * Gives an unbound, mutable reference to BoxList.realmBoxes, the list of BoxData held by a
 * BoxList; a single companion instance is shared.
 */
package de.zalriza.android.database.database.models

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class BoxListBoxesProperty : MutablePropertyReference1Impl(BoxList::class.java, "realmBoxes", "getRealmBoxes()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxList).realmBoxes
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxList).realmBoxes = value as RealmList<BoxData>
    }
    companion object {
        internal val realmBoxesInstance = BoxListBoxesProperty()
    }
}
