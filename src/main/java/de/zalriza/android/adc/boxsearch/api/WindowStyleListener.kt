/*
 * Host activities implement this to receive window style requests from fragments.
 */
package de.zalriza.android.adc.boxsearch.api

interface WindowStyleListener {
    fun applyWindowStyle(
        fragmentHasWhiteBars: Boolean,
        fragmentProvidesTopBar: Boolean,
        recommendedNavBarColorId: Int
    )
}
