/*
 * Read-only, unbound reference to BoxData.realmBoxList, whose getter returns RealmResults; with no
 * set override, the field cannot be written through it.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.PropertyReference1Impl

internal class BoxListProperty : PropertyReference1Impl(BoxData::class.java, "realmBoxList", "getRealmBoxList()Lio/realm/kotlin/query/RealmResults;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).realmBoxList
    }
    companion object {
        internal val boxListInstance = BoxListProperty()
    }
}
