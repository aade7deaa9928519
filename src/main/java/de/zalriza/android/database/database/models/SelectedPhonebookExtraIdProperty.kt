/*
 * Unbound, mutable reference to BoxData.selectedPhonebookExtraId, stored as a String, alongside
 * the Long selectedPhonebookVolatileId that has its own reference.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class SelectedPhonebookExtraIdProperty : MutablePropertyReference1Impl(BoxData::class.java, "selectedPhonebookExtraId", "getSelectedPhonebookExtraId()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).selectedPhonebookExtraId
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).selectedPhonebookExtraId = value as String
    }
    companion object {
        internal val selectedPhonebookExtraIdInstance = SelectedPhonebookExtraIdProperty()
    }
}
