/*
 * Splits a Filter's completion callback into two cases: a count above zero calls
 * onComputedItemsNotEmpty, and zero or below calls onComputedItemsEmpty.
 */
package de.zalriza.android.fritzapp.contacts.search

import android.widget.Filter

interface ItemCountListener : Filter.FilterListener {

    fun onComputedItemsEmpty()

    fun onComputedItemsNotEmpty()

    override fun onFilterComplete(count: Int) {
        if (count > 0) {
            onComputedItemsNotEmpty()
        } else {
            onComputedItemsEmpty()
        }
    }
}
