/*
 * Each new instance dispatches the allow_read_contact_permission analytics event once.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher

class AllowReadContactPermissionEvent : Event() {
    init {
        EventDispatcher.dispatch("allow_read_contact_permission")
    }
}
