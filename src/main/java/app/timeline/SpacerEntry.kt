/*
 * Blank spacer item in the timeline whose viewType reports SPACER.
 */
package app.timeline

import de.zalriza.android.adc.timeline.TimelineViewTypes

class SpacerEntry : BaseEntry() {

    private val type: Int = TimelineViewTypes.SPACER

    override val viewType: Int
        get() = type

}
