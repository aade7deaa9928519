package elraren

import app.timeline.ActionItemModel
import app.timeline.ButtonsItemModel
import app.timeline.BaseEntry
import app.timeline.CallEntry
import app.timeline.CallEntry2
import app.timeline.DateEntry
import app.timeline.EmptyEntry
import app.timeline.ErrorItemModel
import app.timeline.FaxEntry
import timelinemodels.FirmwareUpdateEntry
import app.timeline.NasUploadEntry
import app.timeline.NewDeviceEntry
import app.timeline.SmartHomeSwitchEntry
import app.timeline.SpacerEntry
import app.timeline.ThermostatEntry
import app.timeline.WelcomeEntry
import app.timeline.items.ActionButtonItem
import app.timeline.items.BaseItem
import app.timeline.items.ButtonItem
import app.timeline.items.ButtonsItem
import app.timeline.items.CallItem
import timelineitems.DateItem
import app.timeline.items.DetailItem
import app.timeline.items.DeviceItem
import app.timeline.items.ErrorItem
import app.timeline.items.ExpandableItem
import app.timeline.items.FileItem
import app.timeline.items.LinkItem
import app.timeline.items.MediaPlayerTimelineItem
import app.timeline.items.NoteTimelineItem
import app.timeline.items.StatusItem
import app.timeline.items.SummaryTimelineItem
import app.timeline.items.VoicemailItem
import de.zalriza.android.adc.timeline.TimelineManager

/**
 * Creates one cell per entry id and then reuses it, so cell state survives rebinding.
 */
class EntryBinderFactory(
    private val timeline: TimelineManager
) {

    private val cells = HashMap<Long, BaseItem<*>>()

    /**
     * A cached cell only gets its new adapter position, and a new cell is stored under the entry
     * id. Models sharing an id get the same cell even if their types differ.
     */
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

    /**
     * Returns the HashMap's live values view, so later additions and removals show through.
     */
    fun getCells(): Collection<BaseItem<*>> = cells.values

    fun removeCell(model: BaseEntry) {
        cells.remove(model.entryId)
    }

    private fun createCell(
        model: BaseEntry,
        position: Int
    ): BaseItem<*> {
        // Throws NullPointerException if the timeline has no event bus yet.
        val eventBus = timeline.eventBus!!
        // The first matching branch wins, so order matters where entry types extend each other.
        // Any unlisted type throws NotImplementedError.
        val cell = when (model) {
            is SmartHomeSwitchEntry -> SummaryTimelineItem(model, eventBus, position)
            is ThermostatEntry -> NoteTimelineItem(model, eventBus, position)
            is CallEntry -> CallItem(model, eventBus, position)
            is DateEntry -> DateItem(model, eventBus, position)
            is FirmwareUpdateEntry -> FileItem(model, eventBus, position)
            is FaxEntry -> VoicemailItem(model, eventBus, position)
            is CallEntry2 -> MediaPlayerTimelineItem(model, eventBus, position, timeline.mediaPlayer)
            is NasUploadEntry -> DetailItem(model, eventBus, position)
            is NewDeviceEntry -> DeviceItem(model, eventBus, position)
            is WelcomeEntry -> StatusItem(model, eventBus, position)
            is EmptyEntry -> ActionButtonItem(model, eventBus, position)
            is ErrorItemModel -> ErrorItem(model, eventBus, position)
            is SpacerEntry -> ButtonItem(model, eventBus, position)
            is ButtonsItemModel -> LinkItem(model, eventBus, position)
            is ActionItemModel -> ButtonsItem(model, eventBus, position)
            else -> throw NotImplementedError()
        }

        // Expanded state is read from the timeline state, so a recreated cell opens as it was
        // left.
        if (cell is ExpandableItem) {
            cell.expanded = timeline.state.expandedIds.contains(cell.expansionId)
        }
        return cell
    }
}
