/*
 * Unbound, mutable reference to the Long field BoxData.mru.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class MruProperty : MutablePropertyReference1Impl(BoxData::class.java, "mru", "getMru()J", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).mru
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).mru = (value as Number).toLong()
    }
    companion object {
        internal val mruInstance = MruProperty()
    }
}
