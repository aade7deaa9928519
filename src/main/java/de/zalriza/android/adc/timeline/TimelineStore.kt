/*
 * Finds entries by ID, replaces them, lists them (optionally cache-only) and exposes a player.
 */
package de.zalriza.android.adc.timeline

import app.timeline.BaseEntry as TimelineEntry
import java.io.Serializable

interface TimelineStore : Serializable {
    val player: TimelinePlayer

    fun findEntry(id: Int): TimelineEntry

    fun replaceEntries(entries: List<TimelineEntry>)

    fun getEntries(cacheOnly: Boolean): List<TimelineEntry>
}
