/*
 * Draws a full-width settings row with a title and an optional tinted icon, and calls onClick when
 * the row is tapped. The outer Box supplies the background and the tap area across the full width.
 * The inner Row holds the content, is placed inside the Box by indicatorAlignment and is faded
 * when disabled. The modifier parameter is applied to the icon only, not to the row.
 */
package app.preferences.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.icons.TelbeViaIcons
import app.theme2.S4AvmTheme

/**
 * indicatorStrokeWidth sets the Row's vertical padding, so it changes the row's height. icon is a
 * vector drawable resource id; pass null for a title-only row.
 */
@Composable
fun SettingButton(
    modifier: Modifier = Modifier,
    title: String,
    icon: Int? = TelbeViaIcons.Pencil,
    indicatorAlignment: Alignment = Alignment.Center,
    indicatorStrokeWidth: Dp = S4AvmTheme.spacings.s4_spacing_XXS,
    onClick: () -> Unit,
    enabled: Boolean = true, // Default value for enabled
) {
    // When enabled is false, taps are ignored, but the background is still drawn.
    Box(
        modifier = Modifier
            .background(color = S4AvmTheme.colors.widgetBackground)
            .fillMaxWidth()
            .clickable(enabled = enabled) { onClick() } // Make the whole item clickable
    ) {
        // The Row sizes to its content, so its position inside the Box comes from
        // indicatorAlignment (centred by default). The alpha applies to both the title and the
        // icon.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = S4AvmTheme.spacings.s4_spacing_XXS,
                    vertical = indicatorStrokeWidth
                )
                .align(indicatorAlignment)
                // Dim the content while disabled
                .alpha(if (enabled) 1f else ContentAlpha.disabled),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = title,
                color = S4AvmTheme.colors.textColorPrimary,
                style = S4AvmTheme.typography.s4_BodySemiBold
            )

            // With a null icon, only the title is drawn.
            if (icon != null) {
                // The icon is tinted with the same colour as the title, so the two match.
                Image(
                    imageVector = ImageVector.vectorResource(icon),
                    contentDescription = null,
                    modifier = modifier
                        .padding(start = S4AvmTheme.spacings.s4_spacing_M)
                        .size(20.dp),
                    colorFilter = ColorFilter.tint(S4AvmTheme.colors.textColorPrimary)
                )
            }
        }
    }
}
