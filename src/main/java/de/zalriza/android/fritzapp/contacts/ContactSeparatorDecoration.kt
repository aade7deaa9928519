/*
 * Draws a divider under each visible contact row when the next visible row is also a contact.
 * Section headers count as non-contacts, so a header on either side means no divider. Rows that
 * are expanded get no divider below them. Each row is paired with the child view that follows it
 * on screen, and the divider is placed using a child view tagged "applySeparator".
 */
package de.zalriza.android.fritzapp.contacts

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import de.zalriza.android.fritzapp.contacts.viewmodels.SectionHeaderViewModel

import contacts.ui.adapter.ContactViewHolder

class ContactSeparatorDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    /**
     * Returns true only for a ContactViewHolder whose view model is not a section header. A null
     * holder or any other holder type gives false.
     */
    private fun RecyclerView.ViewHolder?.isContactItem(): Boolean {
        return (this as? ContactViewHolder)?.takeIf {
            it.viewModel !is SectionHeaderViewModel
        }?.run { true } ?: false
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for ((index, child) in parent.children.withIndex()) {
            val parentPosition = parent.getChildAdapterPosition(child)
            val viewHolder = parent.findViewHolderForAdapterPosition(parentPosition)
            val nextPosition = index + 1

            // Index-based neighbour. For the last visible child, nextChild is null and the check
            // below skips it.
            val nextChild = parent.getChildAt(nextPosition)
            val nextChildPosition = parent.getChildAdapterPosition(nextChild)
            val nextViewHolder = parent.findViewHolderForAdapterPosition(nextChildPosition)

            if (viewHolder != null && nextChild != null && nextViewHolder != null) {
                val applySeparatorView = child.findViewWithTag<View>("applySeparator")

                val isContact = viewHolder.isContactItem()
                // Short-circuits, so a non-contact row never gets a divider, whatever follows it.
                val isNextViewContact = isContact && nextViewHolder.isContactItem()

                val hasExpandedContact =
                    viewHolder is ContactViewHolder && viewHolder.viewModel.expandedState.expanded

                // Separate two consecutive contacts, but not below an expanded one
                if (applySeparatorView != null && isNextViewContact && !hasExpandedContact) {
                    // child.y includes any translation. For example, y=200 and a tagged view
                    // bottom of 72 put the divider's top at 272, and its bottom at 272 plus the
                    // drawable's minimum height.
                    val top = (child.y + applySeparatorView.bottom).toInt()
                    val bounds = Rect(
                        /* left = */ parent.left + applySeparatorView.left,
                        /* top = */ top,
                        /* right = */ parent.left + applySeparatorView.right,
                        /* bottom = */ top + divider.minimumHeight
                    )
                    divider.bounds = bounds

                    val alpha = child.alpha
                    // Follows the row's fade. For example, alpha 0.5 gives 127.
                    divider.alpha = (255f * alpha).toInt()

                    divider.draw(canvas)
                }
            }
        }
    }
}
