/*
 * Each new instance dispatches the timeline_show_older_entries analytics event once.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher

class ShowOlderEntriesEvent : Event() {
    init {
        EventDispatcher.dispatch("timeline_show_older_entries")
    }
}
