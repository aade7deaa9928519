/*
 * Centres a timeline column of the styled width by padding left and right equally with half of the
 * leftover screen width, and lets children draw outside its bounds.
 */
package de.zalriza.android.adc.timeline.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import de.zalriza.android.adc.timeline.TimelineStyleables

class TimelineContainerLayout : RelativeLayout {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        clipChildren = false
        clipToPadding = false
        if (!isInEditMode) {
            val array = context.obtainStyledAttributes(attributeSet, TimelineStyleables.containerLayout, 0, 0)
            val timelineWidth = array.getDimensionPixelSize(TimelineStyleables.containerLayoutTimelineWidth, 0)
            // For example, a 1080 px screen and a 600 px timeline give 240 px on each side, while
            // a timeline wider than the screen gets 0.
            val padding = Math.max((resources.displayMetrics.widthPixels - timelineWidth) / 2, 0)
            setPadding(padding, 0, padding, 0)
            array.recycle()

        }
    }

}
