/*
 * Defines the theme's default shapes and the composition local that carries them. S4AvmTheme
 * provides defaultShape, whose s4_roundedCorner_XXS has 4 dp corners.
 */
package app.theme2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

object S4Shapes {
    val defaultShape = createDefaultShape()

    // Fallback used when no theme provides a shape
    val shapesLocal = staticCompositionLocalOf { S4AvmShape(RoundedCornerShape(ZeroCornerSize)) }
    private fun createDefaultShape() =
        S4AvmShape(
            s4_roundedCorner_XXS =
                RoundedCornerShape(4.dp)
        )
}
