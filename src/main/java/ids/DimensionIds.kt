/*
 * Holds resource ids of dimensions, not their values; a caller reads the sizes through Resources.
 */
package ids

import de.zalriza.android.fritzapp.R

/**
 * The second factor page's picture of a phone: its reference size, and the spot and size of its
 * display, where the code is shown.
 */
object DimensionIds {
    val referenceWidth = R.dimen.second_factor_reference_width
    val referenceHeight = R.dimen.second_factor_reference_height
    val pointX = R.dimen.second_factor_display_x
    val pointY = R.dimen.second_factor_display_y
    val sizeWidth = R.dimen.second_factor_display_width
    val sizeHeight = R.dimen.second_factor_display_height
}
