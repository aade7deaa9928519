/*
 * Unbound, mutable reference to the Int field BoxData.sipPort.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class SipPortProperty : MutablePropertyReference1Impl(BoxData::class.java, "sipPort", "getSipPort()I", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).sipPort
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).sipPort = (value as Number).toInt()
    }
    companion object {
        internal val sipPortInstance = SipPortProperty()
    }
}
