/*
 * Binds a mutable reference to realmCallLog on one receiver; get and set cast it to BoxData on
 * every call, so a receiver of the wrong type fails only when used.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BoundCallLogProperty(boundReceiver: Any?) : MutablePropertyReference0Impl(boundReceiver, BoxData::class.java, "realmCallLog", "getRealmCallLog()Lde/zalriza/android/database/database/models/CallLog;", 0) {
    override fun get(): Any? {
        return (receiver as BoxData).realmCallLog
    }
    override fun set(value: Any?) {
        (receiver as BoxData).realmCallLog = value as CallLog?
    }
}
