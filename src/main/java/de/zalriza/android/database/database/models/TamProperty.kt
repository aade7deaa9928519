/*
 * Unbound, mutable reference to BoxData.tam, a non-null String; the shared tamInstance reads or
 * writes it on whichever BoxData is passed.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class TamProperty : MutablePropertyReference1Impl(BoxData::class.java, "tam", "getTam()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).tam
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).tam = value as String
    }
    companion object {
        internal val tamInstance = TamProperty()
    }
}
