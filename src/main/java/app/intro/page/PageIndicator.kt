/*
 * Draws a centred row of dots, one per adapter page, and fills the dot of the pager's current
 * item. setViewPager makes this view the pager's page change listener, so the row redraws on each
 * selection. Code that also needs the pager's events registers through this view's
 * setOnPageChangeListener, which receives all three callbacks forwarded.
 */
package app.intro.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * One dot per page of a pager, the current page's dot filled. It takes the pager's page change
 * listener slot and passes every event on to the listener set on it.
 */
class PageIndicator(context: Context, attrs: AttributeSet? = null) : View(context, attrs), ViewPager.OnPageChangeListener {

    private var pager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    /**
     * The dot radius is 4 dp in pixels, and centres are four radii apart. At density 2 a dot has
     * an 8 px radius and centres lie 32 px apart.
     */
    private val radius = 4f * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1577CF.toInt() }

    @Suppress("DEPRECATION")
    fun setViewPager(pager: ViewPager) {
        this.pager = pager
        // The single-listener setter replaces any listener set on the pager the same way, which is
        // why other listeners go through this view instead.
        pager.setOnPageChangeListener(this)
        invalidate()
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pager = pager ?: return
        val count = pager.adapter?.count ?: 0
        val gap = radius * 4
        // This is the centre of the first dot, chosen so the row sits centred. With width 320,
        // three pages and a gap of 32: (320 - 64) / 2 = 128, so the dots sit at 128, 160 and 192.
        // With no adapter the count is 0 and nothing is drawn.
        val start = (width - gap * (count - 1)) / 2f
        for (page in 0 until count) {
            paint.style = if (page == pager.currentItem) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(start + page * gap, height / 2f, radius, paint)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        // Redraws so the filled dot moves to the new page before the event is passed on.
        invalidate()
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }
}
