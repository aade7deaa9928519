/*
 * Unbound, mutable reference to BoxData.modelName, a non-null String; set throws if given null or
 * another type, and get returns whatever the field holds.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ModelNameProperty : MutablePropertyReference1Impl(BoxData::class.java, "modelName", "getModelName()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).modelName
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).modelName = value as String
    }
    companion object {
        internal val modelNameInstance = ModelNameProperty()
    }
}
