/*
 * Carries the contact entry to block; each construction dispatches timeline_block_number
 * analytics.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher
import app.timeline.ContactEntry

class BlockNumberEvent(val entry: ContactEntry) : Event() {
    init {
        EventDispatcher.dispatch("timeline_block_number")
    }
}
