/*
 * Sets itself up in init, then keeps the sibling Scrollbar's label in step on every scroll, going
 * from the first visible position to the adapter's item there to that item's section header title.
 * On attach, it hands itself to that Scrollbar.
 */
package de.zalriza.android.fritzapp.contacts

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

/**
 * The contacts list: lays its items out with [ContactsLayoutManager], draws the separators between
 * contacts and drives the [Scrollbar] beside it, whose label shows the section of the first visible
 * item.
 */
class ContactsRecyclerView(context: Context, attributeSet: AttributeSet?) : RecyclerView(context, attributeSet) {

    init {
        layoutManager = ContactsLayoutManager(context)
        ContextCompat.getDrawable(context, R.drawable.contacts_divider)?.let {
            addItemDecoration(ContactSeparatorDecoration(it))
        }
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Returns early for any other layout manager. An empty list gives
                // RecyclerView.NO_POSITION, which the range check below turns into an empty label.
                val first = (layoutManager as? ContactsLayoutManager)?.findFirstVisibleItemPosition() ?: return
                val item = (adapter as? ContactListAdapter)?.takeIf { first in 0 until it.itemCount }?.getItemAt(first)
                scrollbar()?.labelText = item?.sectionHeaderTitle ?: ""
            }
        })
    }

    /**
     * Finds the first Scrollbar among the parent's children; the result is null when there is no
     * parent ViewGroup or no Scrollbar in it.
     */
    private fun scrollbar(): Scrollbar? = (parent as? ViewGroup)?.children?.filterIsInstance<Scrollbar>()?.firstOrNull()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The parent is known once the view is attached, so this is where the Scrollbar gets its
        // list.
        scrollbar()?.recyclerView = this
    }
}
