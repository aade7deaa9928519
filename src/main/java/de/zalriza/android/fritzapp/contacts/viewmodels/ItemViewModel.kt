/*
 * Base for list item models, with default id, layout and titles, an expanded state and an itemId
 * drawn from a shared counter.
 */
package de.zalriza.android.fritzapp.contacts.viewmodels

import android.view.View

abstract class ItemViewModel {
    open val id: Long = -1L
    open val layout: Int = 0
    open val title: String = ""

    open val sectionHeaderTitle: String = ""

    var expandedState: ExpandedStateProperty = ExpandedStateProperty()

    abstract override fun equals(other: Any?): Boolean
    abstract override fun hashCode(): Int
    open fun onClick(view: View) {}

    /**
     * Each new instance takes the next counter value, the first being 0.
     */
    val itemId: Long = idCounter++
    companion object {
        const val INVALID_CONTACT_ID = -1L

        private var idCounter = 0L
        val INTERN_CONTACT_ID: Long = -1637822477L
    }
}
