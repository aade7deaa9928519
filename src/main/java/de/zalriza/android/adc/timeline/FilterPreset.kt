package de.zalriza.android.adc.timeline

import app.timeline.BaseEntry as TimelineEntry

/**
 * Represents a filter preset with a label, an icon and a filter function.
 */
data class FilterPreset(val label: Int, val icon: Int, val filterFunction: (TimelineEntry) -> Boolean)
