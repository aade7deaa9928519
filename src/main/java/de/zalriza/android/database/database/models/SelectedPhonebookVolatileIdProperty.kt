/*
 * Unbound, mutable reference to BoxData.selectedPhonebookVolatileId, a Long field.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class SelectedPhonebookVolatileIdProperty : MutablePropertyReference1Impl(BoxData::class.java, "selectedPhonebookVolatileId", "getSelectedPhonebookVolatileId()J", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).selectedPhonebookVolatileId
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).selectedPhonebookVolatileId = (value as Number).toLong()
    }
    companion object {
        internal val selectedPhonebookVolatileIdInstance = SelectedPhonebookVolatileIdProperty()
    }
}
