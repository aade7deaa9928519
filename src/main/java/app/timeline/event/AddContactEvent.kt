/*
 * Carries the contact entry to add and, on construction, sends an analytics event chosen by the
 * entry's type: call, fax or CallEntry2. The first matching branch wins, and entries of any other
 * type send nothing.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher
import app.timeline.CallEntry
import app.timeline.CallEntry2
import app.timeline.ContactEntry
import app.timeline.FaxEntry

class AddContactEvent(val entry: ContactEntry) : Event() {
    init {
        when (entry) {
            is CallEntry -> EventDispatcher.dispatch("timeline_add_call_contact")
            is FaxEntry -> EventDispatcher.dispatch("timeline_add_fax_contact")
            is CallEntry2 -> EventDispatcher.dispatch("timeline_add_contact")
        }
    }
}
