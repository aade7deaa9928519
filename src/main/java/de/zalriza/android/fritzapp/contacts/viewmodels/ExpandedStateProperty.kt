/*
 * Provides an observable expanded flag for data binding. Every assignment, even of an unchanged
 * value, notifies ContactsConstants.secondIndent, and toggle flips the flag.
 */
package de.zalriza.android.fritzapp.contacts.viewmodels

import androidx.databinding.BaseObservable
import de.zalriza.android.fritzapp.contacts.ContactsConstants

class ExpandedStateProperty : BaseObservable() {
    var expanded: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(ContactsConstants.secondIndent)
        }

    fun toggle() {
        expanded = !expanded
    }
}
