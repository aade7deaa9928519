/*
 * A ViewPager whose user swiping can be switched off, either through the swipeable XML attribute
 * (default true) or at runtime. When swipeable is false, both touch callbacks return false. The
 * pager then neither intercepts nor handles touches, so children get the events first and parents
 * receive the unhandled ones.
 */
package de.zalriza.android.adc.molecules

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import resources.Styleables

class AvmViewPager(context: Context, attributeSet: AttributeSet) : ViewPager(context, attributeSet) {

    var swipeable: Boolean = true

    init {
        // Obtain variables from xml custom attributes
        val typedArray = context.obtainStyledAttributes(attributeSet, Styleables.avmViewPager)

        swipeable = typedArray.getBoolean(Styleables.avmViewPagerSwipeable, true)

        typedArray.recycle()
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (swipeable) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (swipeable) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }
}
