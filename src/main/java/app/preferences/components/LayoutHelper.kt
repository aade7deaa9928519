package app.preferences.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.S4AvmTheme

/**
 * A full-width divider line with a customizable start inset and color.
 *
 * @param width The start inset of the divider.
 * @param color The color of the divider.
 */
@Composable
fun SettingItemDivider(
    width: Dp = S4AvmTheme.spacings.s4_spacing_M,
    color: Color = S4AvmTheme.colors.divider
) {
    // Padding after height leaves the line at 1dp tall; only the start inset is removed from the
    // colored area, so a zero width gives an edge-to-edge line.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(start = width)
            .background(color = color)
    )
}

/**
 *  Vertical divider line with customizable color and top and bottom padding
 */
@Composable
fun SettingItemHorizontalDivider(
    startPadding: Dp = S4AvmTheme.spacings.s4_spacing_M,
    endPadding: Dp = S4AvmTheme.spacings.s4_spacing_M,
    color: Color = S4AvmTheme.colors.divider
) {
    // The padding is applied inside the 1dp width, so startPadding and endPadding shorten the line
    // at its top and bottom, not at its sides.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(1.dp)
            .padding(top = startPadding, bottom = endPadding)
            .background(color = color)
    )
}
