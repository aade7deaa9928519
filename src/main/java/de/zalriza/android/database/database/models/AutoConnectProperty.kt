/*
 * Wraps BoxData.isAutoConnect as an unbound, mutable property reference whose getter signature
 * uses the is prefix rather than get.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class AutoConnectProperty : MutablePropertyReference1Impl(BoxData::class.java, "isAutoConnect", "isAutoConnect()Z", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).isAutoConnect
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).isAutoConnect = value as Boolean
    }
    companion object {
        internal val autoConnectInstance = AutoConnectProperty()
    }
}
