/*
 * Each new instance dispatches the show_read_contact_permission analytics event once.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher

class ShowReadContactPermissionEvent : Event() {
    init {
        EventDispatcher.dispatch("show_read_contact_permission")
    }
}
