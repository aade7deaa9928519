package app.timeline.event

import app.analytics.events.EventDispatcher
import app.timeline.FaxEntry

/**
 * Sends the fax analytics event on construction; the entry is private.
 */
class ShowFaxEvent(private val entry: FaxEntry) : Event() {
    init {
        EventDispatcher.instance.dispatch("timeline_show_fax")
    }
}
