/*
 * Models one expandable list item grouping internal numbers under a section header, and merges the
 * emphasizeable properties of all child entries into one map.
 */
package de.zalriza.android.fritzapp.contacts.viewmodels

import android.view.View
import de.zalriza.android.fritzapp.contacts.ContactsLayoutIds
import de.zalriza.android.fritzapp.contacts.search.Emphasizeable
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty0

class InternalNumbersViewModel(
    override val sectionHeaderTitle: String,
    val numbers: List<TitledContentViewModel> = emptyList(),
    val onContactClick: (view: View) -> Unit = {},
) : ItemViewModel(), Emphasizeable {
    override val id: Long = INTERN_CONTACT_ID
    override val title: String = sectionHeaderTitle
    override val layout: Int = ContactsLayoutIds.internalNumbers

    // The callback runs before the toggle, so it sees the state as it was before this click.
    override fun onClick(view: View) {
        onContactClick(view)
        expandedState.toggle()
    }

    override fun equals(other: Any?): Boolean = other is InternalNumbersViewModel && other.itemId == this.itemId
    override fun hashCode(): Int = itemId.hashCode()

    // When two children share a key, associate keeps the later child's value.
    override val emphasizeableByNormalProperties: Map<KProperty0<*>, KMutableProperty0<*>>
        get() = numbers
            .flatMap { it.emphasizeableByNormalProperties.entries }
            .associate { it.key to it.value }
}
