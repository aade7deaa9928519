/*
 * Each new instance dispatches the timeline_open_smart_home analytics event once.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher

class OpenSmartHomeEvent : Event() {
    init {
        EventDispatcher.dispatch("timeline_open_smart_home")
    }
}
