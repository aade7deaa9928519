/*
 * Marks a date heading in the timeline; viewType reports DATE, and equality depends on the date
 * text alone.
 */
package app.timeline

import de.zalriza.android.adc.timeline.TimelineViewTypes

class DateEntry(val date: String) : BaseEntry() {

    private val type: Int = TimelineViewTypes.DATE

    override val viewType: Int
        get() = type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateEntry) return false

        if (date != other.date) return false

        return true
    }

    /**
     * Uses the date string's own hash directly, so the date "a" hashes to 97.
     */
    override fun hashCode(): Int {
        return date.hashCode()
    }

    override fun toString(): String {
        return "DateEntry(date=$date)"
    }

}
