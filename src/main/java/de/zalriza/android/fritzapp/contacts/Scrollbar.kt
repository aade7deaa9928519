/*
 * Draws a vertical fast-scroll track and thumb on the right edge of a FrameLayout and keeps them
 * in step with an attached RecyclerView. Scroll events from the RecyclerView mainly trigger a
 * redraw; onDraw itself derives the thumb size and position from the list's scroll offset, range
 * and extent. Dragging the thumb turns finger movement into a progress between 0 and 1 and scrolls
 * the list to the matching pixel offset. While dragging, a thumb drawable with a one-character
 * label is drawn at the right edge.
 */
package de.zalriza.android.fritzapp.contacts

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import androidx.core.math.MathUtils
import kotlin.math.max

/**
 * Scrollbar to fast scroll containers with lots of data, like recyclerview.
 */
class Scrollbar(context: Context, attributeSet: AttributeSet?) :
        FrameLayout(context, attributeSet) {
    /**
     * Setting a new RecyclerView moves the scroll listener from the old one to it, so only one
     * list drives this bar at a time.
     */
    var recyclerView: RecyclerView? = null
        set(value) {
            field?.removeOnScrollListener(scrollListener)
            field = value
            field?.addOnScrollListener(scrollListener)
            invalidate()
        }

    var scrollProgress: Float = 0f
        private set

    private var dragging = false
    private var hasLabel = false
    private var dragStartY = 0f
    private var dragStartProgress = 0f
    /**
     * Only one-character values are stored and enable the label; any other value hides the label
     * but keeps the previous text, e.g. "AB" after "A" leaves "A" stored with hasLabel false.
     */
    var labelText: String = ""
        set(value) {
            if (value.length == 1) {
                field = value
                hasLabel = true
            } else {
                hasLabel = false
            }
        }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // This progress divides by the full scroll range; onDraw recomputes scrollProgress
            // against range minus extent before drawing, so the drawn position comes from onDraw.
            val progress = recyclerView.computeVerticalScrollOffset().toFloat() / recyclerView.computeVerticalScrollRange()
            updateScrollProgress(progress)
            invalidate()
        }
    }

    private fun updateScrollProgress(progress: Float) {
        scrollProgress = MathUtils.clamp(progress, 0f, 1f)
    }

    // configurable
    private var thumbHeight = 150f
    private val thumbRect = RectF()
    private val touchRect = RectF()
    private val barWidth = 20f
    private val cornerRadius = 10f
    private var backgroundColor = 0
    private var foregroundColor = 0
    private var labelTextColor = 0
    private var labelTextSize = 0
    private var thumbDrawable: Drawable? = null

    // ui stuff
    private val backgroundPaintLazy: Paint by lazy { createBackgroundPaint() }
    /**
     * Paints are created lazily on first draw, after init has read the colors and text size;
     * creating them eagerly here would capture the zero defaults set above.
     */
    private val foregroundPaintLazy: Paint by lazy { createForegroundPaint() }
    private val labelTextPaintLazy: Paint by lazy { createLabelTextPaint() }

    init {
        // The high elevation keeps the bar above sibling views, and setWillNotDraw(false) is
        // needed because a FrameLayout otherwise skips onDraw.
        elevation = 1000f
        setWillNotDraw(false)

        // Each styled attribute falls back to a resource value when not set in XML; the TypedArray
        // must be recycled once read.
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, BoxConnectionFactory.scrollbarAttrs, 0, 0)

        backgroundColor = typedArray.getColor(BoxConnectionFactory.scrollbarBackgroundColor,
                ContextCompat.getColor(context, ContactsDimenIds.contactsDimenLarge))
        foregroundColor = typedArray.getColor(BoxConnectionFactory.scrollbarForegroundColor,
                ContextCompat.getColor(context, ContactsDimenIds.contactsDimenMedium))
        labelTextColor = typedArray.getColor(BoxConnectionFactory.scrollbarLabelTextColor,
                ContextCompat.getColor(context, ContactsDimenIds.contactsDimenXLarge))
        labelTextSize = typedArray.getDimensionPixelSize(BoxConnectionFactory.scrollbarLabelTextSize,
                context.resources.getDimensionPixelSize(ContactsIntegerIds.contactsIntegerId))
        thumbDrawable = typedArray.getDrawable(BoxConnectionFactory.scrollbarThumbDrawable)
                ?: ContextCompat.getDrawable(context, ContactsDrawableIds.contactsDrawableIcon)

        typedArray.recycle()
    }

    private fun createBackgroundPaint(): Paint {
        return Paint().apply {
            color = backgroundColor
        }
    }

    private fun createForegroundPaint(): Paint {
        return Paint().apply {
            color = foregroundColor
        }
    }

    private fun createLabelTextPaint(): Paint {
        return Paint().apply {
            color = labelTextColor
            textSize = labelTextSize.toFloat()
            textAlign = Paint.Align.CENTER
        }
    }

    /**
     * Example: height 1000, extent 500 and range 5000 give 1000 × 0.1 = 100 px; at density 2 the
     * minimum is 96 px, so 100 wins, while range 20000 would give 25, raised to 96. Null means the
     * previous height is kept.
     */
    private fun computeThumbHeight(): Float? {
        // make sure we return here, in case we shouldn't update the thumb height
        val recyclerView = recyclerView ?: return null
        val scrollRange = recyclerView.computeVerticalScrollRange()
        val visibleRange = recyclerView.computeVerticalScrollExtent()

        // no scrollbar necessary, if the whole content is already visible
        if (visibleRange >= scrollRange) return null

        // if view range is 0, we assume not initialized yet
        val range = scrollRange.takeIf { it > 0 } ?: return null

        // make sure we can still hit the thumb with our finger
        val minHeightPx = Min_handle_height_in_dp * Resources.getSystem().displayMetrics.density

        return max((height * (visibleRange / range.toFloat())).toInt(), minHeightPx.toInt()).toFloat()
    }

    private fun drawThumb(canvas: Canvas, thumbOffset: Float) {
        val drawable = thumbDrawable ?: return
        // Centers the drawable vertically on the thumb's middle and aligns it to the right edge;
        // the label's baseline sits half a text size below the drawable's center.
        val top = (thumbOffset + thumbHeight / 2).toInt() - drawable.intrinsicHeight / 2
        drawable.setBounds(width - drawable.intrinsicWidth, top, width, top + drawable.intrinsicHeight)
        drawable.draw(canvas)
        canvas.drawText(labelText, (drawable.bounds.left + drawable.bounds.right) / 2.0f,
                (drawable.bounds.bottom + drawable.bounds.top) / 2.0f + labelTextPaintLazy.textSize / 2.0f,
                labelTextPaintLazy)
    }

    private fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A drag only starts inside touchRect, which spans the thumb's height over a strip
                // Min_touch_area_in_dp wide at the right edge.
                if (!touchRect.contains(event.x, event.y)) {
                    return false
                }
                dragging = true
                dragStartProgress = scrollProgress
                dragStartY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    // Progress moves by the finger's travel over the track length left for the
                    // thumb: with height 1000 and thumb 100, dragging 90 px from progress 0.2
                    // gives 0.3.
                    updateScrollProgress(dragStartProgress + (event.y - dragStartY) / (height - thumbHeight))
                    scrollToProgress()
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                dragging = false
                invalidate()
                return true
            }
            else -> return false
        }
    }

    private fun scrollToProgress() {
        recyclerView?.takeIf { dragging }?.let { rv ->
            val range = rv.computeVerticalScrollRange()
            if (range <= 0) {
                dragging = false
                return
            }
            try {
                // Scrolling to item 0 with a negative offset sets a pixel position: range 5000,
                // extent 1000 and progress 0.25 put the content 1000 px up.
                val layoutManager = rv.layoutManager as LinearLayoutManager
                // offset relative to the first adapter position
                layoutManager.scrollToPositionWithOffset(0,
                        -((range - rv.computeVerticalScrollExtent()).coerceAtLeast(0) * scrollProgress).toInt())
            } catch (e: IndexOutOfBoundsException) {
                // in this case just cancel dragging
                dragging = false
            }

        }
    }

    /**
     * Lets the owner end a drag from outside; no redraw is requested here, so the label stays
     * until the next draw.
     */
    fun clearDragging() {
        dragging = false
    }

    fun isDragging() = dragging

    override fun onDraw(canvas: Canvas) {
        // Keeps the last thumb height, starting at 150, whenever computeThumbHeight returns null.
        thumbHeight = computeThumbHeight() ?: thumbHeight

        // coerceAtLeast(1) below keeps the divisor positive when the content fits the view, so
        // progress stays finite before being clamped to 0..1.
        recyclerView?.also { recyclerView ->
            val verticalScrollRange = (recyclerView.computeVerticalScrollRange() -
                    recyclerView.computeVerticalScrollExtent()).coerceAtLeast(1)
            val offset = Math.abs(recyclerView.computeVerticalScrollOffset()).toFloat()
            val progress = offset / verticalScrollRange

            updateScrollProgress(progress)

            // The thumb travels over height minus its own height, e.g. height 1000, thumb 100 and
            // progress 0.5 put its top at 450.
            val thumbOffset = (height - thumbHeight) * scrollProgress
            thumbRect.left = width - barWidth
            thumbRect.right = width.toFloat()
            thumbRect.top = thumbOffset
            thumbRect.bottom = thumbHeight + thumbOffset
            touchRect.set(thumbRect)
            // The touch area keeps the thumb's vertical extent but spans Min_touch_area_in_dp from
            // the right edge instead of the bar width.
            touchRect.left = touchRect.right - Min_touch_area_in_dp * context.resources.displayMetrics.density

            canvas.drawRect(width - barWidth, 0f, width.toFloat(), height.toFloat(), backgroundPaintLazy)
            canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, foregroundPaintLazy)

            if (hasLabel && dragging) {
                drawThumb(canvas, thumbOffset)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnTouchListener(::onTouch)
    }

    private companion object {
        private const val Min_handle_height_in_dp = 48
        /**
         * Integer division makes the touch area 24 dp, half the 48 dp minimum thumb height.
         */
        private const val Min_touch_area_in_dp = Min_handle_height_in_dp / 2
    }
}
