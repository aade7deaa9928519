/*
 * Models a progress indicator row; every instance equals every other and shares one hash code.
 */
package de.zalriza.android.fritzapp.contacts.viewmodels

import de.zalriza.android.fritzapp.contacts.ContactsLayoutIds

class ProgressBarViewModel : ItemViewModel() {
    override val layout: Int = ContactsLayoutIds.progressBar

    override fun equals(other: Any?): Boolean = other is ProgressBarViewModel
    override fun hashCode(): Int = true.hashCode()
}
