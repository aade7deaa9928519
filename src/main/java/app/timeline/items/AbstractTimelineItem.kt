/*
 * Base for timeline items built on a SectionEntry, where each subclass supplies viewType. The
 * image is the file at the path stored in the model's label when that file exists, and otherwise
 * the viewType resource. The title is a fixed string, a click posts an OpenSmartHomeEvent on the
 * event bus, and the item is always removable.
 */
package app.timeline.items

import android.content.Context
import android.view.View
import app.timeline.SectionEntry
import app.timeline.event.OpenSmartHomeEvent
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineStrings
import java.io.File

abstract class AbstractTimelineItem<T : SectionEntry>(entry: T, eventHub: EventBus, adapterPosition: Int) : BaseTimelineItem<T>(entry, eventHub, adapterPosition) {

    override fun buildImage(context: Context): ItemAppearance {
        val description = ItemAppearance()
        // The model's label is read as a file path, so the same string doubles as the image
        // reference.
        val thumbnailFile = File(model.label)

        // Use the stored image if its file exists, otherwise fall back to the item's icon
        if (thumbnailFile.exists()) {
            description.label = model.label
            description.selected = true
            return description
        }

        // viewType is reused as the fallback icon resource, so subclasses must set it to a
        // drawable id.
        description.iconRes = viewType
        return description
    }

    override fun getTitle(context: Context): String {
        return context.getString(TimelineStrings.smartHomeTitle)
    }

    abstract val viewType: Int

    override fun onClick(view: View) {
        eventHub.post(OpenSmartHomeEvent())
    }

    override val isRemovable: Boolean
        get() = true
}
