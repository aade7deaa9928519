/*
 * Builds one timeline list item per entry id and caches it, so later lookups return the same item
 * with only its adapter position updated. An expandable item starts expanded when the timeline
 * configuration lists its sort order.
 */
package elraren

import app.timeline.BaseEntry
import app.timeline.CallEntry
import app.timeline.CallEntry2
import app.timeline.DateEntry
import app.timeline.FaxEntry
import app.timeline.SpacerEntry
import app.timeline.items.BaseItem
import app.timeline.items.ButtonItem
import app.timeline.items.CallItem
import app.timeline.items.DetailItem
import app.timeline.items.ExpandableItem
import app.timeline.items.MediaPlayerTimelineItem
import app.timeline.items.VoicemailItem
import de.zalriza.android.adc.timeline.TimelineManager

class EntryBinderFactory(
    private val timeline: TimelineManager
) {

    /**
     * Keyed by entryId; an entry stays cached until removeCell is called with an entry of the same
     * id.
     */
    private val cells = HashMap<Long, BaseItem<*>>()

    fun getCell(
        model: BaseEntry,
        position: Int
    ): BaseItem<*> =
        cells[model.entryId]
            ?.apply { adapterPosition = position }
            ?: createCell(
                model,
                position
            ).also { cells[model.entryId] = it }

    fun getCells(): Collection<BaseItem<*>> = cells.values

    fun removeCell(model: BaseEntry) {
        cells.remove(model.entryId)
    }

    private fun createCell(
        model: BaseEntry,
        position: Int
    ): BaseItem<*> {
        val eventBus = timeline.eventBus!!
        // The type checks run in order, and an entry matching none of them throws
        // NotImplementedError; if the event bus is null, the !! above throws before this point.
        val cell = when (model) {
            is CallEntry -> CallItem(model, eventBus, position)
            is DateEntry -> DetailItem(model, eventBus, position)
            is FaxEntry -> VoicemailItem(model, eventBus, position)
            is CallEntry2 -> MediaPlayerTimelineItem(model, eventBus, position, timeline.player)
            is SpacerEntry -> ButtonItem(model, eventBus, position)
            else -> throw NotImplementedError()
        }

        if (cell is ExpandableItem) {
            cell.expanded = timeline.configuration.expandedEntries.contains(cell.model.sortOrder)
        }
        return cell
    }
}
