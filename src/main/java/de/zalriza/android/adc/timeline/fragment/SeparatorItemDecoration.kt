/*
 * Draws a separator drawable under a row's child tagged "applySeparator" when that row and the
 * visible row below both hold expandable items and the upper one is collapsed. Pairs are taken
 * from adjacent visible children, so the last visible child never gets a separator, and rows
 * without the tagged child are skipped.
 */
package de.zalriza.android.adc.timeline.fragment

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.timeline.items.BaseItem
import app.timeline.items.ExpandableItem
import viewholders.EntryViewHolder

class SeparatorItemDecoration(private val drawable: Drawable) : RecyclerView.ItemDecoration() {

    private fun shouldDrawSeparator(viewModel: BaseItem<*>?, viewModelUnderneath: BaseItem<*>?): Boolean {
        viewModel ?: return false
        return viewModelUnderneath is ExpandableItem<*> && viewModel is ExpandableItem<*> && !viewModel.isExpanded
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.children.forEachIndexed { index, view ->
            val holder = parent.getChildViewHolder(view)
            val viewBelow = parent.getChildAt(index + 1)
            val holderBelow = viewBelow?.let { parent.getChildViewHolder(it) }

            if (holder != null && viewBelow != null && holderBelow != null) {
                val dotsView = view.findViewWithTag<View>("applySeparator") ?: return@forEachIndexed

                if (shouldDrawSeparator((holder as EntryViewHolder).viewModel, (holderBelow as EntryViewHolder).viewModel)) {
                    // The separator spans the tagged view horizontally and starts at its bottom
                    // edge plus the row's y. For example, a tagged view ending at 40 in a row at y
                    // 100 gives a top of 140, with a height of drawable.minimumHeight.
                    val top = (dotsView.bottom + view.y).toInt()
                    drawable.bounds = Rect(
                            parent.left + dotsView.left, top,
                            parent.left + dotsView.right, top + drawable.minimumHeight
                    )
                    // Follows the row's alpha so the separator fades along with animated rows; for
                    // example, an alpha of 0.5 gives 127.
                    drawable.alpha = (view.alpha * 255.0f).toInt()
                    drawable.draw(canvas)
                }
            }
        }
    }
}
