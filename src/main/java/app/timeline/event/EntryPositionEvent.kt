package app.timeline.event

import app.timeline.BaseEntry

/**
 * The entry that was expanded, at its adapter position.
 */
class EntryPositionEvent(
    val entry: BaseEntry,
    val adapterPosition: Int
) : Event()
