/*
 * Unbound, mutable reference to BoxData.realmRecentOutgoingCallList; one shared instance serves
 * all targets, while BoundRecentOutgoingCallListProperty stores a receiver instead.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class RecentOutgoingCallListProperty : MutablePropertyReference1Impl(BoxData::class.java, "realmRecentOutgoingCallList", "getRealmRecentOutgoingCallList()Lde/zalriza/android/database/database/models/RecentOutgoingCallList;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).realmRecentOutgoingCallList
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).realmRecentOutgoingCallList = value as RecentOutgoingCallList?
    }
    companion object {
        internal val recentOutgoingCallListInstance = RecentOutgoingCallListProperty()
    }
}
