/*
 * Unbound, mutable reference to BoxData.originModelName, a field distinct from modelName; it reads
 * and writes a non-null String on the BoxData passed to each call.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class OriginModelNameProperty : MutablePropertyReference1Impl(BoxData::class.java, "originModelName", "getOriginModelName()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).originModelName
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).originModelName = value as String
    }
    companion object {
        internal val originModelNameInstance = OriginModelNameProperty()
    }
}
