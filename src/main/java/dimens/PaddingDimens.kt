/*
 * Holds resource ids, not sizes; a caller reads the pixel values through Resources, for example
 * with getDimensionPixelSize.
 */
package dimens

import de.zalriza.android.fritzapp.R

/**
 * Dimension resources of list dividers: the start padding per IconIndentMode and the line height.
 */
object PaddingDimens {
    val fullWidthStartPadding = R.dimen.divider_full_width_start_padding
    val noIconIndentStartPadding = R.dimen.divider_no_icon_indent_start_padding
    val dividerHeight = R.dimen.divider_height
}
