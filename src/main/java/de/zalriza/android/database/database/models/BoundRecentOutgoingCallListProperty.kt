/*
 * Binds a mutable reference to realmRecentOutgoingCallList on the receiver given at construction,
 * so later get and set calls need no target argument.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BoundRecentOutgoingCallListProperty(boundReceiver: Any?) : MutablePropertyReference0Impl(boundReceiver, BoxData::class.java, "realmRecentOutgoingCallList", "getRealmRecentOutgoingCallList()Lde/zalriza/android/database/database/models/RecentOutgoingCallList;", 0) {
    override fun get(): Any? {
        return (receiver as BoxData).realmRecentOutgoingCallList
    }
    override fun set(value: Any?) {
        (receiver as BoxData).realmRecentOutgoingCallList = value as RecentOutgoingCallList?
    }
}
