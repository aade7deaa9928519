/*
 * Keeps the upload entry private; each construction dispatches the timeline_open_nas_folder
 * analytics event.
 */
package app.timeline.event

import app.analytics.events.EventDispatcher
import app.timeline.NasUploadEntry

class OpenNasFolderEvent(private val entry: NasUploadEntry) : Event() {
    init {
        EventDispatcher.dispatch("timeline_open_nas_folder")
    }
}
