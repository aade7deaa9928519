/*
 * Unbound, mutable reference to the Int field BoxData.sipDelayAvailability.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class SipDelayAvailabilityProperty : MutablePropertyReference1Impl(BoxData::class.java, "sipDelayAvailability", "getSipDelayAvailability()I", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).sipDelayAvailability
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).sipDelayAvailability = (value as Number).toInt()
    }
    companion object {
        internal val sipDelayAvailabilityInstance = SipDelayAvailabilityProperty()
    }
}
