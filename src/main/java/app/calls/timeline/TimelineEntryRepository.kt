/*
 * Holds the timeline entries as one list reference that each change swaps for a new list, so a
 * reader holding the old list sees no changes. It hands the timeline library a player stub whose
 * real target can be registered and cleared later. Entries are matched by sortOrder throughout.
 */
package app.calls.timeline

import android.content.IntentFilter
import app.timeline.BaseEntry
import app.timeline.CallEntry2
import de.zalriza.android.adc.timeline.TimelinePlayer
import de.zalriza.android.adc.timeline.TimelineStore

internal class TimelineEntryRepository : TimelineStore {
    private var timelineEntries: List<BaseEntry> = emptyList()
    private val mediaPlaybackControlStub = PlaybackControlStub()

    /**
     * cacheOnly is ignored; every read returns the current list.
     */
    override fun getEntries(cacheOnly: Boolean): List<BaseEntry> = timelineEntries

    /**
     * Hides the given entries (a delete from the timeline): they leave the list until the next
     * setEntries.
     */
    override fun replaceEntries(entries: List<BaseEntry>) {
        // Matching is by sortOrder, so a stored entry is removed whenever any given entry shares
        // its sortOrder.
        timelineEntries = timelineEntries.filter { entry -> entries.none { it.sortOrder == entry.sortOrder } }
    }

    /**
     * first throws NoSuchElementException when no stored entry has this sortOrder.
     */
    override fun findEntry(sortOrder: Int): BaseEntry =
        getEntries(false).first { entry: BaseEntry -> entry.sortOrder == sortOrder }

    override val player: TimelinePlayer get() = mediaPlaybackControlStub

    fun setPlaybackControl(control: TimelinePlayer) =
        synchronized(mediaPlaybackControlStub) {
            mediaPlaybackControlStub.control = control
        }

    fun clearPlaybackControl(control: TimelinePlayer) =
        synchronized(mediaPlaybackControlStub) {
            // Clears only when the caller is still the registered control, so a late unregister
            // from a replaced player does not detach the newer one.
            if (mediaPlaybackControlStub.control == control) {
                mediaPlaybackControlStub.control = null
            }
        }

    fun setEntries(entries: List<BaseEntry>) {
        timelineEntries = entries
    }

    fun replaceEntry(entry: BaseEntry): Boolean {
        // Every stored entry with that sortOrder is replaced; when none matches, the list is left
        // as is and false is returned.
        if (timelineEntries.any { baseEntry -> baseEntry.sortOrder == entry.sortOrder }) {
            timelineEntries =
                timelineEntries.map { baseEntry ->
                    if (entry.sortOrder == baseEntry.sortOrder) {
                        entry
                    } else {
                        baseEntry
                    }
                }
            return true
        }
        return false
    }

    // forwards all calls to the currently registered playback control, if any
    private class PlaybackControlStub : TimelinePlayer {
        /**
         * With no control registered, play, pause and seekTo do nothing, and intentFilter returns
         * an empty filter.
         */
        var control: TimelinePlayer? = null

        override fun play(timelineEntry: CallEntry2) {
            control?.play(timelineEntry)
        }

        override val intentFilter: IntentFilter
            get() = control?.intentFilter ?: IntentFilter()

        override fun pause() {
            control?.pause()
        }

        override fun seekTo(positionToSeekInMs: Int) {
            control?.seekTo(positionToSeekInMs)
        }
    }
}
