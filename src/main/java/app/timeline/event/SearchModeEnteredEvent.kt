/*
 * Each new instance dispatches the search_mode_entered analytics event once.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher

class SearchModeEnteredEvent : Event() {
    init {
        EventDispatcher.dispatch("search_mode_entered")
    }
}
