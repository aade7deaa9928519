/*
 * Each new instance dispatches the timeline_open_web_ui analytics event once.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher

class OpenWebUiEvent : Event() {
    init {
        EventDispatcher.dispatch("timeline_open_web_ui")
    }
}
