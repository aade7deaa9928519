/*
 * Carries the contact entry to unblock; each construction dispatches timeline_unblock_number
 * analytics.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher
import app.timeline.ContactEntry

class UnblockNumberEvent(val entry: ContactEntry) : Event() {
    init {
        EventDispatcher.dispatch("timeline_unblock_number")
    }
}
