/*
 * Wraps a DateEntry for the timeline and returns its date string unchanged as the entry text.
 */
package app.timeline.items

import app.timeline.DateEntry
import de.zalriza.android.adc.timeline.EventBus

class DetailItem(entry: DateEntry, eventHub: EventBus, adapterPosition: Int) :
    BaseItem<DateEntry>(entry, eventHub, adapterPosition) {

    fun getEntryText(): String = model.date

}
