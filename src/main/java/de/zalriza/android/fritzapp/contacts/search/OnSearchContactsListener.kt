/*
 * Turns expanding and collapsing the search menu item into calls to onSearchInitiated and
 * onSearchAborted, ignoring other items.
 */
package de.zalriza.android.fritzapp.contacts.search

import android.view.MenuItem
import de.zalriza.android.fritzapp.contacts.ContactViewIds

interface OnSearchContactsListener : MenuItem.OnActionExpandListener {

    /**
     * Returns true for every item, so the collapse or expand always proceeds, even for items other
     * than the search item.
     */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        if (ContactViewIds.searchItemId == item.itemId) onSearchAborted()
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        if (ContactViewIds.searchItemId == item.itemId) onSearchInitiated()
        return true
    }

    /**
     * User canceled the search.
     */
    fun onSearchAborted()

    /**
     * User initiated a search.
     */
    fun onSearchInitiated()
}
