/*
 * Each new instance dispatches the timeline_open_network_device analytics event once.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher

class OpenNetworkDeviceEvent : Event() {
    init {
        EventDispatcher.dispatch("timeline_open_network_device")
    }
}
