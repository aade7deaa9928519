/*
 * Carries the fax entry to show; construction dispatches timeline_show_fax analytics.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher
import app.timeline.FaxEntry

class ShowFaxEvent(val entry: FaxEntry) : Event() {
    init {
        EventDispatcher.dispatch("timeline_show_fax")
    }
}
