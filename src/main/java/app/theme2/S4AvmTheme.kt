/*
 * Gives composables one entry point to the active theme values. Each getter reads the current
 * value of a composition local, so it resolves to whatever the nearest provider above the caller
 * supplied.
 */
package app.theme2

import androidx.compose.runtime.Composable
import typography.S4AvmTypography
import typography.typographyState
import ui.colors.AppColors
import ui.colors.getPaletteState
import ui.spacing.S4AvmSpacing
import ui.spacing.spacingState

object S4AvmTheme {
    val colors: AppColors
        @Composable
        get() = getPaletteState.current

    val spacings: S4AvmSpacing
        @Composable
        get() = spacingState.current

    val shapes: S4AvmShape
        @Composable get() = S4Shapes.shapesLocal.current

    val typography: S4AvmTypography
        @Composable
        get() = typographyState.current
}
