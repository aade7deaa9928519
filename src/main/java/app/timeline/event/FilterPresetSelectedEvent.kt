/*
 * Carries the selected filter preset; construction has no side effects.
 */
package app.timeline.event

import de.zalriza.android.adc.timeline.FilterPreset

class FilterPresetSelectedEvent(val filterPreset: FilterPreset) : Event()
