/*
 * Defines the button gradients for the light and dark themes and the composition local that
 * carries the chosen one to composables. S4AvmTheme provides primaryGradient in light mode and
 * secondaryGradient in dark mode; readers outside any provider get emptyGradient.
 */
package app.theme2

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import ui.colors.ColorPalette

object S4Gradients {
    /**
     * This is a static local, so changing the provided value recomposes the whole subtree under
     * the provider, not only the composables that read it.
     */
    val gradientsLocal =
        staticCompositionLocalOf {
            emptyGradient()
        }

    val primaryGradient =
        S4AvmGradient(
            s4_button_gradient_enabled =
                Brush.horizontalGradient(
                    listOf(
                        ColorPalette.swatch054,
                        ColorPalette.swatch048
                    )
                ),
            s4_button_gradient_disabled =
                Brush.horizontalGradient(
                    listOf(
                        ColorPalette.swatch006,
                        ColorPalette.swatch006
                    )
                )
        )

    val secondaryGradient =
        S4AvmGradient(
            s4_button_gradient_enabled =
                Brush.horizontalGradient(
                    listOf(
                        ColorPalette.swatch099,
                        ColorPalette.swatch048
                    )
                ),
            s4_button_gradient_disabled =
                Brush.horizontalGradient(
                    listOf(
                        ColorPalette.swatch124,
                        ColorPalette.swatch124
                    )
                ),
        )

    /**
     * Uses unspecified colors and serves only as the local's default value.
     */
    private fun emptyGradient() =
        S4AvmGradient(
            s4_button_gradient_enabled = SolidColor(Color.Unspecified),
            s4_button_gradient_disabled = SolidColor(Color.Unspecified)
        )
}
