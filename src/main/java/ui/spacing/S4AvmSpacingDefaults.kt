package ui.spacing

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing with every value unspecified, used when no spacing has been provided.
 */
private fun createDefaultSpacing() = S4AvmSpacing(
    s4_spacing_zero = Dp.Unspecified,
    s4_spacing_XXS = Dp.Unspecified,
    s4_spacing_XS = Dp.Unspecified,
    s4_spacing_S = Dp.Unspecified,
    s4_spacing_M = Dp.Unspecified,
    s4_spacing_L = Dp.Unspecified,
    s4_spacing_XL = Dp.Unspecified,
    s4_spacing_XXL = Dp.Unspecified,
    s4_spacing_3XL = Dp.Unspecified,
    s4_spacing_4XL = Dp.Unspecified,
    s4_spacing_5XL = Dp.Unspecified,
    s4_spacing_6XL = Dp.Unspecified,
    s4_spacing_7XL = Dp.Unspecified,
    s4_spacing_8XL = Dp.Unspecified,
    s4_spacing_9XL = Dp.Unspecified,
    s4_spacing_10XL = Dp.Unspecified,
    s4_spacing_11XL = Dp.Unspecified,
    s4_spacing_12XL = Dp.Unspecified,
    s4_spacing_13XL = Dp.Unspecified,
    s4_recommended_square_hit_box = Dp.Unspecified,
    s4_recommended_square_hit_box_icon_inset = Dp.Unspecified
)

/**
 * Composition local holding the current spacing values.
 */
val spacingState = staticCompositionLocalOf { createDefaultSpacing() }

/**
 * The default spacing values.
 */
val defaultSpacing = S4AvmSpacing(
    s4_spacing_zero = 0f.dp,
    s4_spacing_XXS = 4f.dp,
    s4_spacing_XS = 8f.dp,
    s4_spacing_S = 12f.dp,
    s4_spacing_M = 16f.dp,
    s4_spacing_L = 20f.dp,
    s4_spacing_XL = 24f.dp,
    s4_spacing_XXL = 28f.dp,
    s4_spacing_3XL = 32f.dp,
    s4_spacing_4XL = 36f.dp,
    s4_spacing_5XL = 40f.dp,
    s4_spacing_6XL = 44f.dp,
    s4_spacing_7XL = 48f.dp,
    s4_spacing_8XL = 52f.dp,
    s4_spacing_9XL = 56f.dp,
    s4_spacing_10XL = 60f.dp,
    s4_spacing_11XL = 64f.dp,
    s4_spacing_12XL = 68f.dp,
    s4_spacing_13XL = 72f.dp,
    s4_recommended_square_hit_box = 48f.dp,
    s4_recommended_square_hit_box_icon_inset = 12f.dp
)
