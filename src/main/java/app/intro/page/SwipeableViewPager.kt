/*
 * A ViewPager that ignores touches while swipeable is false. Both touch hooks then return false,
 * so drags never turn pages, while setCurrentItem still does.
 */
package app.intro.page

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The intro's pager, whose swiping can be switched off so that pages change only through its
 * buttons.
 */
class SwipeableViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var swipeable = true

    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

    /**
     * Short-circuits, so the pager's own touch handling does not run at all while swiping is off.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = swipeable && super.onInterceptTouchEvent(event)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = swipeable && super.onTouchEvent(event)
}
