package app.timeline.event

import app.timeline.BaseEntry

/**
 * The entry that was collapsed, at its adapter position.
 */
data class EntryCollapsedEvent(
    val entry: BaseEntry,
    private val adapterPosition: Int
) : Event()
