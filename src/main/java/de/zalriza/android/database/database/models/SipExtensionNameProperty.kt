/*
 * Unbound, mutable reference to BoxData.sipExtensionName; get returns the String held on the given
 * BoxData and set replaces it, throwing on null or a non-String.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class SipExtensionNameProperty : MutablePropertyReference1Impl(BoxData::class.java, "sipExtensionName", "getSipExtensionName()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).sipExtensionName
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).sipExtensionName = value as String
    }
    companion object {
        internal val sipExtensionNameInstance = SipExtensionNameProperty()
    }
}
