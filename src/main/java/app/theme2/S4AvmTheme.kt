package app.theme2

import androidx.compose.runtime.Composable
import typography.S4TypographyValues
import ui.colors.S4Colors
import ui.colors.S4ColorDefaults
import ui.spacing.S4Spacing
import ui.spacing.S4SpacingDefaults
import typography.S4Typography

/**
 * Read-only accessors for the current theme values; they must be called from composition, since
 * each reads a composition local.
 */
object S4AvmTheme {
    val colors: S4Colors
        @Composable
        get() = S4ColorDefaults.colorsLocal.current

    val spacings: S4Spacing
        @Composable
        get() = S4SpacingDefaults.spacingState.current

    val shapes: S4AvmShape
        /**
         * Resolves to the fallback shape unless a theme wrapper provides one.
         */
        @Composable get() = S4Shapes.shapesLocal.current

    val typography: S4Typography
        @Composable
        get() = S4TypographyValues.typographyState.current
}
