/*
 * Unbound, mutable reference to BoxData.udn, a non-null String read and written through the shared
 * udnInstance on the BoxData given to each call.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class UdnProperty : MutablePropertyReference1Impl(BoxData::class.java, "udn", "getUdn()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).udn
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).udn = value as String
    }
    companion object {
        internal val udnInstance = UdnProperty()
    }
}
