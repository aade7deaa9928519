package de.zalriza.fundamentals.timeline

import android.os.Parcelable
import de.zalriza.fundamentals.ColorIds
import de.zalriza.fundamentals.IconIds
import de.zalriza.fundamentals.ResourceIds
import de.zalriza.fundamentals.timeline.entries.AlertEntry
import de.zalriza.fundamentals.timeline.entries.MessageEntry
import de.zalriza.fundamentals.timeline.entries.NoteEntry
import de.zalriza.fundamentals.timeline.entries.SeparatorEntry
import de.zalriza.fundamentals.timeline.entries.SummaryEntry
import de.zalriza.fundamentals.timeline.entries.TimelineEntry
import kotlinx.android.parcel.Parcelize
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Diese Klasse spiegelt die Konfiguration der Timeline wider.
 *
 * @property hideOldEntries Legt fest, ob ältere Elemente weggelassen
 *    oder angezeigt werden sollen.
 * @property expandedEntries Liste der Ids der expandierten Elemente.
 */
@Parcelize
data class Configuration
(
    var hideOldEntries : Boolean = true,
    val expandedEntries : MutableList<Int> = mutableListOf()
)
    : Parcelable
{
    // Verwendungskontext / relevanter Zeitraum / Vorhaltezeit
    val retentionMillis = TimeUnit.DAYS.toMillis(7)

    // Farb-Ids, aus denen die Farben bei Bedarf gezogen werden.
    val colorIds = intArrayOf(
         ColorIds.BLUE5
    )

    // Parcelize writes only constructor properties, so this and every other body property start
    // from their initial values after unparcelling.
    var defaultTitleRes = ResourceIds.timeline_default_title

    /*
    Filtergruppen mit Titel, Icon und Filter.
     */
    val filterGroups = mutableListOf(
        FilterGroup(ResourceIds.timeline_filter_separators, IconIds.arrowdown, { it is SeparatorEntry }),
        FilterGroup(ResourceIds.timeline_filter_messages, IconIds.messages, { it is MessageEntry }),
        FilterGroup(ResourceIds.timeline_filter_summaries, IconIds.info, { it is SummaryEntry }),
        FilterGroup(ResourceIds.timeline_filter_alerts, IconIds.alerticon, { it is AlertEntry }),
        FilterGroup(ResourceIds.timeline_filter_notes, IconIds.document, { it is NoteEntry })
    )
    /**
     * Der Filter wird verwendet, um Elemente herauszulassen.
     */
    var entryFilter : (TimelineEntry)->Boolean= {true} // accept-all

    /**
     * Die Funktion wird verwendet, um den Sort-Key zu bestimmen.
     */
    val sortKeyFunction : (TimelineEntry)->Int = { entry ->
        ((System.currentTimeMillis() - entry.timestamp) / 1000).toInt()
    }

    /**
     * Die Funktion wird verwendet, um die Labels der Einteilungselemente festzulegen.
     */
    var labelFormatter : (Int/*relative Period*/,
                          Long/*timestampMillis*/) -> String =
        { _: Int, _: Long -> "" } // Default: Kein Label

    // Calendar.getInstance() uses the default time zone, so day keys follow local days.
    // dayKeyFunction resets this shared instance on each call. Day 45 of year Y gives Y * 1000 +
    // 45. Day of year never exceeds 366, so keys from different years never overlap and they rise
    // with the date.
    private val calendar by lazy { Calendar.getInstance() }

    /**
     * Der DayKey (Jahr * 1000 + Tag im Jahr) ordnet Elemente demselben Tag zu.
     */
    val dayKeyFunction : (TimelineEntry)->Int = { entry: TimelineEntry ->
        calendar.time = Date(entry.timestamp)
        1000 * calendar.get(Calendar.YEAR)  + calendar.get(Calendar.DAY_OF_YEAR)
    }
}
