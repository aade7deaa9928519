/*
 * Holds the two button brushes a theme supplies: enabled and disabled.
 */
package app.theme2

import androidx.compose.ui.graphics.Brush

data class S4AvmGradient(
    val s4_button_gradient_enabled: Brush,
    val s4_button_gradient_disabled: Brush,
)
