package app.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import typography.S4TypographyValues
import ui.colors.S4ColorDefaults
import ui.colors.S4DarkColors
import ui.colors.S4LightColors
import ui.colors.S4MaterialColors
import ui.spacing.S4SpacingDefaults

@Composable
fun S4AvmTheme(content: @Composable () -> Unit) {
    // Read once per composition, so a system dark-mode switch recomposes with the other palette
    // and gradient.
    val darkTheme = isSystemInDarkTheme()
    val colors = if (darkTheme) S4DarkColors.create() else S4LightColors.create()

    // Dark mode picks the secondary gradient set, light mode the primary set.
    val gradient =
        if (darkTheme) {
            S4Gradients.secondaryGradient
        } else {
            S4Gradients.primaryGradient
        }

    // Every theme local is provided here so that readers below never fall back to their defaults.
    CompositionLocalProvider(
        S4ColorDefaults.colorsLocal.d(colors),
        S4SpacingDefaults.spacingState.d(S4SpacingDefaults.defaultSpacing),
        S4TypographyValues.typographyState.d(S4TypographyValues.defaultTypography),
        S4Gradients.gradientsLocal.d(gradient),
        S4Shapes.shapesLocal.d(S4Shapes.defaultShape)
    ) {
        // Material colours follow the same dark flag, keeping Material widgets in step with the
        // custom palette.
        MaterialTheme(
            colors = if (darkTheme) S4MaterialColors.dark() else S4MaterialColors.light(),
            content = content
        )
    }
}
