/*
 * Turns a list of item view models into contact ids, in list order. Items that are not
 * Emphasizeable, or whose id is -1, are skipped. The expanded variant also requires the item's
 * expanded state to be set, so it returns a subset of the plain result.
 */
package de.zalriza.android.fritzapp.contacts

import de.zalriza.android.fritzapp.contacts.search.Emphasizeable
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemViewModel

internal fun List<ItemViewModel>.contactIds(): List<Long> {
    return collectContactIds(contactsIds = this)
}

internal fun List<ItemViewModel>.expandedContactIds(): List<Long> {
    return collectExpandedContactIds(expandedContactsIds = this)
}

private fun collectContactIds(contactsIds: List<ItemViewModel>): List<Long> {
    return buildList {
        for (item in contactsIds) {
            if (item is Emphasizeable) {
                // An id of -1 marks an item with no contact id. takeIf turns it into null, so it
                // is never added.
                val itemId = (item.takeIf { it.id != -1L })?.id
                if (itemId != null) {
                    add(itemId)
                }
            }
        }
    }
}

private fun collectExpandedContactIds(expandedContactsIds: List<ItemViewModel>): List<Long> {
    return buildList {
        for (item in expandedContactsIds) {
            if (item is Emphasizeable) {
                // Both conditions must hold. An expanded item with id -1 is still dropped.
                val itemId = (item.takeIf { it.id != -1L && it.expandedState.expanded })?.id
                if (itemId != null) {
                    add(itemId)
                }
            }
        }
    }
}
