/*
 * Base for timeline rows, holding the entry, the event bus and a mutable adapter position; it is
 * observable for data binding.
 */
package app.timeline.items

import android.view.View
import androidx.databinding.BaseObservable
import app.timeline.BaseEntry
import app.timeline.event.DeleteEntryEvent
import de.zalriza.android.adc.timeline.EventBus

abstract class BaseItem<T : BaseEntry> (
    val model : T,
    protected val eventHub: EventBus,
    var adapterPosition: Int
) : BaseObservable() {
    /**
     * By default, a click requests deleting this entry.
     */
    open fun onItemClick(view: View) {
        eventHub.post(DeleteEntryEvent(model))
    }

    open fun onBindView(view: View) {}

}
