/*
 * Builds the timeline item for an EmptyEntry. Each click handler posts one event to the shared
 * eventHub: the details click posts a DeleteEntryEvent carrying the model, and the share click
 * posts an OpenWebUiEvent with no payload.
 */
package app.timeline.items

import android.view.View
import app.timeline.EmptyEntry
import app.timeline.event.DeleteEntryEvent
import app.timeline.event.OpenWebUiEvent
import de.zalriza.android.adc.timeline.EventBus

class ActionItem(model: EmptyEntry, eventHub: EventBus, adapterPosition: Int) :
    BaseItem<EmptyEntry>(model, eventHub, adapterPosition) {

    fun onDetailsClick(view: View) {
        eventHub.post(DeleteEntryEvent(model))
    }

    fun onShareClick(view: View) {
        eventHub.post(OpenWebUiEvent())
    }
}
