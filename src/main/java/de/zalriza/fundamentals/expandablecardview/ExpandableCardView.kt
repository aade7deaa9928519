/*
 * A CardView whose child tagged "visibleWhenExpanded" is shown or hidden through the expanded
 * property. Both the setter and onFinishInflate call updateExpandedView, which looks up and caches
 * that child, recomputes the density-scaled margins and sets them on the card's own layout params.
 */
package de.zalriza.fundamentals.expandablecardview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView

class ExpandableCardView(context: Context, attributeSet: AttributeSet)
    : CardView(context, attributeSet) {

    private var expandableView: View? = null

    private var marginTop = 0
    private var marginBottom = 0

    var expanded : Boolean = false
        set(value)
        {
            field = value
            updateExpandedView()
        }

    private fun applyMargins(context: Context)
    {
        val scale: Float = context.resources.displayMetrics.density
        // At density 2.0, collapsed gives marginTop 16 px and marginBottom 0, and expanded gives
        // the reverse; toInt truncates, so density 1.5 gives 12.
        marginTop = (if(expanded) 0 else 8 * scale).toInt()
        marginBottom = (if(expanded) 8 * scale else 0).toInt()
    }

    private fun updateExpandedView() {
        if (null == expandableView) {
            expandableView = findViewWithTag("visibleWhenExpanded")
        }
        applyMargins(context)
        // The cast needs the parent to supply MarginLayoutParams; with any other params it throws
        // a ClassCastException.
        expandableView?.let { view ->
            layoutParams?.let { params ->
                (params as ViewGroup.MarginLayoutParams).setMargins(marginTop, marginBottom, marginTop, marginBottom)
                requestLayout()
            }

            view.visibility = if (expanded) View.VISIBLE else View.GONE
        }
    }
    override fun onFinishInflate() {
        super.onFinishInflate()
        updateExpandedView()
    }

    init {
        applyMargins(context)
    }
}
