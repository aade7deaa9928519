/*
 * Unbound, mutable reference to BoxData.friendlyName; both the target and, for set, the value must
 * be non-null and of the right type, or the casts throw.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class FriendlyNameProperty : MutablePropertyReference1Impl(BoxData::class.java, "friendlyName", "getFriendlyName()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).friendlyName
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).friendlyName = value as String
    }
    companion object {
        internal val friendlyNameInstance = FriendlyNameProperty()
    }
}
