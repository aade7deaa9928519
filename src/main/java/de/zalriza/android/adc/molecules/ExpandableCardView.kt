package de.zalriza.android.adc.molecules

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView

/**
 * The child tagged EXPANDED_VIEW_TAG is shown only while the card is expanded.
 */
class ExpandableCardView(context: Context, attributeSet: AttributeSet) :
    CardView(context, attributeSet) {

    private var expandedView: View? = null

    /**
     * Margins applied to the card, depending on the expanded state.
     */
    private var marginStart: Int = 0
    private var marginEnd: Int = 0

    /**
     * Represents the expanded state of the card view.
     */
    var isExpanded: Boolean = false
        set(expanded) {
            field = expanded
            applyExpandedState()
        }

    init {
        // Set default margins
        computeMargins(context)
    }

    /**
     * Computes the margins based on the density of the display metrics.
     */
    private fun computeMargins(context: Context) {
        val scale = context.resources.displayMetrics.density

        // Example at density 2.0: collapsed gives 16 px left and right with 0 px top and bottom;
        // expanded gives 0 px left and right with 16 px top and bottom.
        marginStart = ((if (isExpanded) 0 else DEFAULT_MARGIN) * scale).toInt()
        marginEnd = ((if (isExpanded) DEFAULT_MARGIN else 0) * scale).toInt()
    }

    /**
     * Applies the expanded or collapsed state of the card view.
     */
    private fun applyExpandedState() {
        if (expandedView == null) {
            // The lookup is cached once found and retried while it is still null, because children
            // may not exist before inflation finishes.
            expandedView = findViewWithTag<View>(EXPANDED_VIEW_TAG)
        }

        computeMargins(context)

        // Without a tagged child, neither the margins nor the visibility are changed.
        expandedView?.let { view ->
            layoutParams?.let {
                (it as ViewGroup.MarginLayoutParams).setMargins(marginStart, marginEnd, marginStart, marginEnd)
                requestLayout()
            }

            view.visibility = if (isExpanded) View.VISIBLE else View.GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Applies the initial state once the children have been inflated.
        applyExpandedState()
    }

    companion object {

        /**
         * Tag used to identify the expanded view.
         */
        const val EXPANDED_VIEW_TAG = "visibleWhenExpanded"

        const val DEFAULT_MARGIN = 8
    }
}
