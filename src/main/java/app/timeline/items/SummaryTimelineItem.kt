/*
 * Timeline item for a SmartHomeSwitchEntry whose description and icon switch on actorState. A
 * value of 0 counts as off, and any other value, such as 1 or -1, counts as on. The subtitle is
 * fixed, and image, title and click handling come from AbstractTimelineItem.
 */
package app.timeline.items

import android.content.Context
import app.timeline.SmartHomeSwitchEntry
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineResIds
import de.zalriza.android.adc.timeline.TimelineStrings

class SummaryTimelineItem(entry: SmartHomeSwitchEntry, eventHub: EventBus, adapterPosition: Int) : AbstractTimelineItem<SmartHomeSwitchEntry>(entry, eventHub, adapterPosition) {

    override fun getDescription(context: Context): String {
        // The actor name fills the placeholder in either string.
        if (model.actorState == 0) {
            return context.getString(TimelineStrings.switchOffDescription, model.actorName)
        } else {
            return context.getString(TimelineStrings.switchOnDescription, model.actorName)
        }
    }

    override fun getSubtitle(context: Context): String {
        return context.getString(TimelineStrings.switchSubtitle)
    }

    override fun buildIcon(context: Context): ItemAppearance {
        val itemAppearance = ItemAppearance()

        if (model.actorState == 0) {
            itemAppearance.iconRes = TimelineResIds.switchOffIcon
        } else {
            itemAppearance.iconRes = TimelineResIds.switchOnIcon
        }

        return itemAppearance
    }

    /**
     * Fallback image when the label is not an existing file.
     */
    override val viewType: Int = TimelineResIds.switchImage
}
