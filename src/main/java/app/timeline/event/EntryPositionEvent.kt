package app.timeline.event

import app.timeline.BaseEntry

/**
 * Only the position is readable; the entry stays private to this event.
 */
class EntryPositionEvent(
    private val entry: BaseEntry,
    val adapterPosition: Int
) : Event()
