/*
 * Carries the contact entry to show; each construction dispatches show_contact analytics.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher
import app.timeline.ContactEntry

class ShowContactEvent(val entry: ContactEntry) : Event() {
    init {
        EventDispatcher.dispatch("show_contact")
    }
}
