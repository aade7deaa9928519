/*
 * Models a section header row titled by its section header title; equality and hashing use only
 * that title, not itemId.
 */
package de.zalriza.android.fritzapp.contacts.viewmodels

import de.zalriza.android.fritzapp.contacts.ContactsLayoutIds

data class SectionHeaderViewModel(override val sectionHeaderTitle: String) : ItemViewModel() {
    override val layout: Int = ContactsLayoutIds.sectionHeader
    override val title: String = sectionHeaderTitle

    override fun equals(other: Any?): Boolean = other is SectionHeaderViewModel && other.title == this.title
    override fun hashCode(): Int = title.hashCode()
}
