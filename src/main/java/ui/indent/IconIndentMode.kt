/*
 * Maps each indent mode to a start padding dimension; None has none.
 */
package ui.indent

import dimens.PaddingDimens

enum class IconIndentMode(
    val startPaddingDimen: Int?
) {
    None(null),
    FullWidth(PaddingDimens.fullWidthStartPadding),
    NoIconIndent(PaddingDimens.noIconIndentStartPadding)
}
