/*
 * Holds the theme's shapes; only one rounded-corner size is defined.
 */
package app.theme2

import androidx.compose.ui.graphics.Shape

data class S4AvmShape(
    val s4_roundedCorner_XXS: Shape
)
