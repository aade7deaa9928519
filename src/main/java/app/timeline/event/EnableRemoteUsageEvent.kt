/*
 * Each new instance dispatches the enable_remote_usage analytics event once.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher

class EnableRemoteUsageEvent : Event() {
    init {
        EventDispatcher.dispatch("enable_remote_usage")
    }
}
