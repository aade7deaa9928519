/*
 * Unbound, mutable reference to BoxData.realmCallLog; callers pass the BoxData on each call and
 * callLogInstance is the one shared object, whereas BoundCallLogProperty fixes the receiver
 * instead.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class CallLogProperty : MutablePropertyReference1Impl(BoxData::class.java, "realmCallLog", "getRealmCallLog()Lde/zalriza/android/database/database/models/CallLog;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).realmCallLog
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).realmCallLog = value as CallLog?
    }
    companion object {
        internal val callLogInstance = CallLogProperty()
    }
}
