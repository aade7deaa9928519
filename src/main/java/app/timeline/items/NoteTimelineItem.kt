/*
 * Timeline item for a ThermostatEntry that shows the actor name as its description. The subtitle,
 * the action label and the icon each pick between an open and a closed variant by isWindowOpen, so
 * all three always agree. Image handling, the title, click behaviour and removability come from
 * AbstractTimelineItem, which uses viewType as the fallback image.
 */
package app.timeline.items

import android.content.Context
import app.timeline.ThermostatEntry
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineResIds
import de.zalriza.android.adc.timeline.TimelineStrings

class NoteTimelineItem(entry: ThermostatEntry, eventHub: EventBus, adapterPosition: Int) : AbstractTimelineItem<ThermostatEntry>(entry, eventHub, adapterPosition) {

    override fun getDescription(context: Context): String {
        val description = model.actorName

        return description
    }

    override fun getSubtitle(context: Context): String {
        if (model.isWindowOpen) {
            return context.getString(TimelineStrings.windowOpenSubtitle)
        }

        return context.getString(TimelineStrings.windowClosedSubtitle)
    }

    override fun getActionLabel(context: Context): String {
        if (model.isWindowOpen) {
            return context.getString(TimelineStrings.windowOpenActionLabel)
        }

        return context.getString(TimelineStrings.windowClosedActionLabel)
    }

    override fun buildIcon(context: Context): ItemAppearance {
        val itemAppearance = ItemAppearance()

        // The same isWindowOpen flag that selects the strings selects the icon here.
        if (model.isWindowOpen) {
            itemAppearance.iconRes = TimelineResIds.windowOpenIcon
        } else {
            itemAppearance.iconRes = TimelineResIds.windowClosedIcon
        }

        return itemAppearance
    }

    /**
     * Used by AbstractTimelineItem.buildImage when the model's label does not name an existing
     * file.
     */
    override val viewType: Int = TimelineResIds.thermostatImage
}
