package app.timeline.event

import app.timeline.BaseEntry

/**
 * Both fields are private, so they only count toward equals and hashCode.
 */
data class EntryCollapsedEvent(
    private val entry: BaseEntry,
    private val adapterPosition: Int
) : Event()
