/*
 * Keeps the update entry private; creating any instance, even one never posted, dispatches its
 * analytics event.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher
import app.timeline.FritzOsUpdateEntry

class StartFritzOsUpdateEvent(private val entry: FritzOsUpdateEntry) : Event() {
    init {
        EventDispatcher.dispatch("timeline_start_fritz_os_update")
    }
}
