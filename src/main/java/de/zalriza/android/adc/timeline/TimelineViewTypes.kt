/*
 * Uses layout ids as view type numbers, so a type also tells the adapter which layout to inflate.
 */
package de.zalriza.android.adc.timeline

import de.zalriza.android.fritzapp.R

/**
 * The view types of the timeline's entries: each is the layout that the list inflates for the entry.
 */
object TimelineViewTypes {
    val CONTACT = R.layout.timeline_entry_generic
    val TAM_ENTRY = R.layout.timeline_entry_tam_augmentation
    val DATE = R.layout.timeline_date
    val SPACER = R.layout.timeline_spacer
    val filterPreset = R.layout.timeline_filter_preset
    /**
     * fragmentTimeline is the fragment's own layout, not an entry type.
     */
    val fragmentTimeline = R.layout.fragment_timeline
}
