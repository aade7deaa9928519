/*
 * Wraps content in the app theme and provides its values through composition locals. Colors and
 * the gradient are chosen by the system dark-mode setting, while spacing, typography and shapes
 * stay the same in both modes. MaterialTheme sits inside the provider, so content sees both the
 * custom locals and the Material colors.
 */
package app.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import typography.defaultTypography
import typography.typographyState
import ui.colors.getAlternateColors
import ui.colors.getDefaultColors
import ui.colors.getDefaultPalette
import ui.colors.getPalette
import ui.colors.getPaletteState
import ui.spacing.defaultSpacing
import ui.spacing.spacingState

@Composable
fun S4AvmTheme(content: @Composable () -> Unit) {
    val darkTheme = isSystemInDarkTheme()
    // The palette, the gradient and the Material colors all switch on the same darkTheme flag, so
    // they change together.
    val colors = if (darkTheme) getPalette else getDefaultPalette

    val gradient =
        if (darkTheme) {
            S4Gradients.secondaryGradient
        } else {
            S4Gradients.primaryGradient
        }

    CompositionLocalProvider(
        getPaletteState provides colors,
        spacingState provides defaultSpacing,
        typographyState provides defaultTypography,
        S4Gradients.gradientsLocal provides gradient,
        S4Shapes.shapesLocal provides S4Shapes.defaultShape
    ) {
        MaterialTheme(
            colors = if (darkTheme) getAlternateColors else getDefaultColors,
            content = content
        )
    }
}
