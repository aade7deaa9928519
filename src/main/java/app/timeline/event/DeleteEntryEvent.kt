/*
 * Carries the entry to hide; each construction dispatches timeline_hide_message, and equality
 * compares entries.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher
import app.timeline.BaseEntry

data class DeleteEntryEvent(val entry: BaseEntry) : Event() {
    init {
        EventDispatcher.dispatch("timeline_hide_message")
    }
}
