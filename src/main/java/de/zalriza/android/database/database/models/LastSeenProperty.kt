/*
 * Unbound, mutable reference to the Long field BoxData.lastSeen.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class LastSeenProperty : MutablePropertyReference1Impl(BoxData::class.java, "lastSeen", "getLastSeen()J", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).lastSeen
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).lastSeen = (value as Number).toLong()
    }
    companion object {
        internal val lastSeenInstance = LastSeenProperty()
    }
}
