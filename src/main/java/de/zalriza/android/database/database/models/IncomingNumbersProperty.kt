/*
 * Unbound, mutable reference to BoxData.incomingNumbers, a String field read and written on the
 * BoxData passed to each call through the shared incomingNumbersInstance.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class IncomingNumbersProperty : MutablePropertyReference1Impl(BoxData::class.java, "incomingNumbers", "getIncomingNumbers()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).incomingNumbers
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).incomingNumbers = value as String
    }
    companion object {
        internal val incomingNumbersInstance = IncomingNumbersProperty()
    }
}
