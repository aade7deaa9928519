/*
 * Wraps a filter preset for display, exposing its label resource and icon. When clicked, it posts
 * the preset as a selection event. Unlike the timeline rows, it has no base class.
 */
package app.timeline.items

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import app.timeline.event.FilterPresetSelectedEvent
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.FilterPreset
import de.zalriza.android.adc.timeline.TimelineResIds
import androidx.core.content.ContextCompat as ResourceUtils

class FilterPresetItem(private val filterPreset: FilterPreset, private val eventHub: EventBus) {
    private val iconRes: Int = filterPreset.icon

    val labelRes: Int = filterPreset.label

    fun getIcon(context: Context): Drawable? {
        // An icon id of 0 falls back to the default icon.
        return if (iconRes == 0) {
            ResourceUtils.getDrawable(context, TimelineResIds.ICON_DEFAULT)
        } else {
            ResourceUtils.getDrawable(context, iconRes)
        }
    }

    fun onClick(view: View) {
        eventHub.post(FilterPresetSelectedEvent(filterPreset))
    }
}
