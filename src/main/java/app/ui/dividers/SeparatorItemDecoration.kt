package app.ui.dividers

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import resources.ColorResources
import resources.ComposeIds
import resources.DividerDimens

/**
 * Draws divider lines below list items that contain a divider marker view, and below the last item.
 */
class SeparatorItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * A new Paint is built on every draw; the color is resolved with a null theme.
     */
    private fun createPaint(resources: Resources, colorId: Int) = Paint().apply {
        color = ResourcesCompat.getColor(resources, colorId, null)
    }

    /**
     * Draws a full width line below the given child.
     */
    private fun drawBottomDivider(canvas: Canvas, parent: RecyclerView, currentChild: View) {
        val (top, bottom) = getDividerBounds(currentChild, true)
        val left = 0.0f
        val right = parent.width.toFloat()

        // The last item uses the plain divider color only, with no marker split.
        val paint = createPaint(parent.resources, ColorResources.dividerColor)
        canvas.drawRect(left, top, right, bottom, paint)
    }

    /**
     * Draws a line below the given child, split into two colors at the right edge of its marker view.
     */
    private fun drawPairDivider(canvas: Canvas, parent: RecyclerView, currentChild: View) {
        val markerView = currentChild.findViewById<LinearLayout>(ComposeIds.dividerMarker) ?: return

        val (top, bottom) = getDividerBounds(currentChild, false)
        // An unmeasured marker has width 0, so the dimension resource gives the split point until
        // layout runs.
        val middle = if (markerView.width > 0) {
            markerView.right.toFloat()
        } else {
            parent.resources.getDimension(DividerDimens.markerWidth)
        }

        val leftPaint = createPaint(parent.resources, ColorResources.dividerMarkerColor)
        val rightPaint = createPaint(parent.resources, ColorResources.dividerColor)

        canvas.drawRect(0.0f, top, middle, bottom, leftPaint)
        canvas.drawRect(middle, top, parent.width.toFloat(), bottom, rightPaint)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        // stop at children that have no adapter position
        for (currentIndex in 0 until parent.childCount - 1) {
            val currentChild = parent.getChildAt(currentIndex)
            val currentChildPosition = parent.getChildAdapterPosition(currentChild)
            if (currentChildPosition == RecyclerView.NO_POSITION) return
            val nextChild = parent.getChildAt(currentIndex + 1)
            val nextChildPosition = parent.getChildAdapterPosition(nextChild)
            if (nextChildPosition == RecyclerView.NO_POSITION) return

            if (hasDividerMarker(currentChild) && hasDividerMarker(nextChild)) {
                drawPairDivider(canvas, parent, currentChild)
            }
        }

        // draw a divider for last view in list because it will be missed otherwise
        parent.children.lastOrNull()?.let { drawBottomDivider(canvas, parent, it) }
    }

    /**
     * Returns the bottom edge of the given `child` view and apply a small correction, if it the divider shall
     * be drawn at the last child.
     */
    private fun getChildBottomEdge(child: View, isLast: Boolean): Float {
        val childLayoutParams = child.layoutParams
        // Without RecyclerView layout params this returns -1, which puts the line above the list's
        // top edge.
        val childMarginLayoutParams = childLayoutParams as? RecyclerView.LayoutParams ?: return -1.0f
        val bottomEdge = child.bottom + childMarginLayoutParams.bottomMargin.toFloat()
        return if (isLast) {
            // With a bottom of 200px, no margin and density 2, the last item's line spans 198 to
            // 200, inside the child rather than below it.
            bottomEdge - dpToPx(1.0f) // last item: move the divider up by 1dp
        } else {
            bottomEdge
        }
    }

    /**
     * Returns the top and bottom of a 1dp divider line below the given `child` view.
     */
    private fun getDividerBounds(child: View, isLast: Boolean): Pair<Float, Float> {
        val childBottomEdge = getChildBottomEdge(child, isLast)
        // Despite the name, this is the line's bottom edge, 1dp below its top.
        val bottomMargin = childBottomEdge + dpToPx(1.0f)
        return Pair(childBottomEdge, bottomMargin)
    }

    private fun hasDividerMarker(child: View): Boolean = child.findViewById<View>(ComposeIds.dividerMarker) != null

    /**
     * Uses the system display metrics, not the list's own resources.
     */
    private fun dpToPx(dp: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        Resources.getSystem().displayMetrics
    )
}
