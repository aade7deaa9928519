/*
 * Holds whether a top bar and a bottom bar are present, and converts that to bit flags or a Pair
 * and back again.
 */
package de.zalriza.android.adc.boxsearch.api

class WindowBars(
    private val topBar: Boolean = false,
    private val bottomBar: Boolean = false) {

    /**
     * Bit flags: 1 for the top bar, 2 for the bottom bar.
     */
    fun getFlags(): Int {
        var flags = 0

        // Both true gives 3; only the bottom bar gives 2.
        if (topBar) flags += 1
        if (bottomBar) flags += 2

        return flags
    }

    fun toPair(): Pair<Boolean, Boolean> {
        return Pair(
            first = topBar,
            second = bottomBar
        )
    }

    override fun toString(): String {
        return "(top: $topBar, bottom: $bottomBar)"
    }

    companion object {
        /**
         * This reverses toPair: first is the top bar, second is the bottom bar.
         */
        fun fromPair(pair: Pair<Boolean, Boolean>): WindowBars {
            return WindowBars(
                topBar = pair.first,
                bottomBar = pair.second
            )
        }
    }
}
