/*
 * Unbound, mutable reference to BoxData.deviceNameChecked, a String field; the companion holds the
 * one shared instance.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class DeviceNameCheckedProperty : MutablePropertyReference1Impl(BoxData::class.java, "deviceNameChecked", "getDeviceNameChecked()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).deviceNameChecked
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).deviceNameChecked = value as String
    }
    companion object {
        internal val deviceNameCheckedInstance = DeviceNameCheckedProperty()
    }
}
