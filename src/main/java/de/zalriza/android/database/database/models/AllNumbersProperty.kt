/*
 * Exposes BoxData.allNumbers as an unbound, mutable property reference: the caller passes the
 * BoxData to each get or set, and one shared instance serves all callers.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class AllNumbersProperty : MutablePropertyReference1Impl(BoxData::class.java, "allNumbers", "getAllNumbers()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).allNumbers
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).allNumbers = value as String
    }
    companion object {
        internal val allNumbersInstance = AllNumbersProperty()
    }
}
