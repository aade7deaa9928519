/*
 * Carries the contact entry to call; each construction dispatches timeline_call_contact analytics.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher
import app.timeline.ContactEntry

class CallContactEvent(val entry: ContactEntry) : Event() {
    init {
        EventDispatcher.dispatch("timeline_call_contact")
    }
}
