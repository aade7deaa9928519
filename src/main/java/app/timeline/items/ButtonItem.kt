/*
 * Builds the timeline item for a SpacerEntry. Its one action asks, through the eventHub, for older
 * entries to be shown.
 */
package app.timeline.items

import android.view.View
import app.timeline.SpacerEntry
import app.timeline.event.ShowOlderEntriesEvent
import de.zalriza.android.adc.timeline.EventBus

class ButtonItem(model: SpacerEntry, eventHub: EventBus, position: Int) :
    BaseItem<SpacerEntry>(model, eventHub, position) {

    fun onActionClick(view: View) {
        // The view is disabled before posting, so more taps on it cannot post further events while
        // it stays disabled.
        view.isEnabled = false
        eventHub.post(ShowOlderEntriesEvent())
    }
}
