/*
 * Unbound, mutable reference to BoxData.location, a String; the shared locationInstance serves
 * every caller since it keeps no state beyond the field it names.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class LocationProperty : MutablePropertyReference1Impl(BoxData::class.java, "location", "getLocation()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).location
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).location = value as String
    }
    companion object {
        internal val locationInstance = LocationProperty()
    }
}
