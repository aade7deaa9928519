/*
 * Holds the timeline's user state (whether old entries are hidden and which entry IDs are
 * expanded) together with the functions the timeline uses to sort, group, filter and title
 * entries. Only the two constructor properties are written to a Parcel and take part in equals,
 * hashCode and toString. On a copy rebuilt from a Parcel, the function properties, presets and
 * selection start again from their defaults. Grouping by day goes through one lazily created
 * Calendar owned by the instance.
 */
package de.zalriza.android.adc.timeline

import android.os.Parcel
import android.os.Parcelable
import app.timeline.CallEntry
import app.timeline.CallEntry2
import app.timeline.FaxEntry
import app.timeline.NasUploadEntry
import app.timeline.SmartHomeSwitchEntry
import app.timeline.BaseEntry as TimelineEntry
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Configuration of user preferences and states displayed in the Timeline.
 *
 * @param hideOldEntries Hide older entries.
 * @param expandedEntries A [List] of expanded [TimelineEntry] IDs
 */
data class TimelineConfiguration(var hideOldEntries: Boolean = true, val expandedEntries: MutableList<Int> = mutableListOf()) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimelineConfiguration> {
            // Reads the values in the same order writeToParcel writes them: the flag as an int,
            // then the ID count, then each ID. A change to either side must be mirrored in the
            // other, or every later value is read from the wrong position.
            override fun createFromParcel(parcel: Parcel): TimelineConfiguration {
                // Any nonzero int reads as true, matching the 1 or 0 that writeToParcel writes.
                val hideOldEntries = parcel.readInt() != 0
                val expandedEntriesCount = parcel.readInt()
                val expandedEntries = ArrayList<Int>(expandedEntriesCount)
                repeat(expandedEntriesCount) {
                    expandedEntries.add(parcel.readInt())
                }
                return TimelineConfiguration(hideOldEntries, expandedEntries)
            }

            override fun newArray(size: Int): Array<TimelineConfiguration?> = arrayOfNulls(size)
        }

        /**
         * Builds a key that is unique for each calendar day and sorts by date. DAY_OF_YEAR never
         * exceeds 366, so for a year Y, day 45 gives Y*1000+45 and days from different years
         * cannot collide. Each call overwrites the time of the configuration's shared calendar.
         */
        private fun computeDayKey(configuration: TimelineConfiguration, entry: TimelineEntry): Int {
            configuration.calendar.time = Date(entry.timestamp)
            return configuration.calendar.get(Calendar.YEAR)*1000 + configuration.calendar.get(Calendar.DAY_OF_YEAR)
        }

        /**
         * The entry's time in seconds, which fits an Int (milliseconds would wrap).
         */
        private fun computeSortKey(entry: TimelineEntry) = (entry.timestamp / 1000).toInt()

        private fun createCalendar() = Calendar.getInstance()
        private fun formatTitle(count: Int, timestamp: Long): String {
            return ""
        }
        private fun acceptAll(it: TimelineEntry) = true
        private fun isCallEntry(it: TimelineEntry) = it is CallEntry
        private fun isMailEntry(it: TimelineEntry) = it is FaxEntry
        private fun isMediaEntry(it: TimelineEntry) = it is CallEntry2
        private fun isFaxEntry(it: TimelineEntry) = it is NasUploadEntry
        private fun isSystemEntry(it: TimelineEntry) = it is SmartHomeSwitchEntry
    }

    var defaultExpanded = intArrayOf(TimelineDefaults.expanded)
        private set
    /**
     * Age limit of seven days for old entries.
     */
    var maxEntryAge = TimeUnit.DAYS.toMillis(7L)
        private set
    /**
     * Sort key computed from the entry timestamp.
     */
    var sortKey: (TimelineEntry) -> Int = ::computeSortKey
        private set
    /**
     * Filter applied to timeline entries; accepts all entries by default.
     */
    var filter: (TimelineEntry) -> Boolean = ::acceptAll
    /**
     * Created on the first day-key lookup and then reused. Calendar.getInstance uses the default
     * time zone and locale, so day boundaries follow the device settings.
     */
    private val calendar: Calendar by lazy {
        createCalendar()
    }
    /**
     * Groups entries into days: year * 1000 + day of year.
     */
    var dayKeySelector: (TimelineEntry) -> Int = { entry: TimelineEntry ->
        computeDayKey(this, entry)
    }
        private set
    /**
     * Formatting function for titles; returns an empty string by default.
     */
    var titleFormatter: (Int, Long) -> String = ::formatTitle
    /**
     * List of our filter presets
     */
    val presets = mutableListOf<FilterPreset>(
            FilterPreset(TimelineStrings.filterCalls, TimelineIcons.call, ::isCallEntry),
            FilterPreset(TimelineStrings.filterFax, TimelineIcons.fax, ::isMailEntry),
            FilterPreset(TimelineStrings.filterMedia, TimelineIcons.media, ::isMediaEntry),
            FilterPreset(TimelineStrings.filterNasUploads, TimelineIcons.nasUpload, ::isFaxEntry),
            FilterPreset(TimelineStrings.filterSmartHome, TimelineIcons.smartHome, ::isSystemEntry)
    )
    /**
     * Current preset selection
     */
    var selectedPresetIndex = TimelineStrings.filterAll

    override fun describeContents() = 0

    /**
     * Only hideOldEntries and expandedEntries are compared. Two configurations with the same flag
     * and IDs are equal even when their filters, formatters or selected preset differ. hashCode
     * below uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimelineConfiguration) return false

        if (hideOldEntries != other.hideOldEntries) return false
        if (expandedEntries != other.expandedEntries) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hideOldEntries.hashCode()
        result = 31 * result + expandedEntries.hashCode()
        return result
    }

    override fun toString(): String = "Configuration(hideOldEntries=$hideOldEntries, expandedEntries=$expandedEntries)"

    /**
     * Writes only the flag and the expanded IDs, with the count first so that createFromParcel
     * knows how many ints to read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (hideOldEntries) 1 else 0)
        val entries = expandedEntries
        dest.writeInt(entries.size)
        entries.forEach {
            dest.writeInt(it)
        }

    }
}
