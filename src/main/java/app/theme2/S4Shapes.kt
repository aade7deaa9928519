package app.theme2

import androidx.compose.runtime.staticCompositionLocalOf

object S4Shapes {
    /**
     * Shape set supplied by the theme wrapper.
     */
    val defaultShape = createDefaultShape()

    // Fallback used when no theme provides a shape
    val shapesLocal = staticCompositionLocalOf { S4AvmShape(o0.g_2.b(o0.c_2.c())) }
    private fun createDefaultShape() =
        S4AvmShape(
            s4_roundedCorner_XXS =
                o0.g_2.c(
                    j1.i_2.k(4)
                )
        )
}
