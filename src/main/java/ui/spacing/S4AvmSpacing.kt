package ui.spacing

import androidx.compose.ui.unit.Dp

/**
 * Spacing values, from no spacing up to the largest step.
 *
 * @property s4_recommended_square_hit_box Recommended size of a square hit area for interactive elements.
 * @property s4_recommended_square_hit_box_icon_inset Recommended inset of an icon inside the square hit area.
 */
data class S4AvmSpacing(
    val s4_spacing_zero: Dp,
    val s4_spacing_XXS: Dp,
    val s4_spacing_XS: Dp,
    val s4_spacing_S: Dp,
    val s4_spacing_M: Dp,
    val s4_spacing_L: Dp,
    val s4_spacing_XL: Dp,
    val s4_spacing_XXL: Dp,
    val s4_spacing_3XL: Dp,
    val s4_spacing_4XL: Dp,
    val s4_spacing_5XL: Dp,
    val s4_spacing_6XL: Dp,
    val s4_spacing_7XL: Dp,
    val s4_spacing_8XL: Dp,
    val s4_spacing_9XL: Dp,
    val s4_spacing_10XL: Dp,
    val s4_spacing_11XL: Dp,
    val s4_spacing_12XL: Dp,
    val s4_spacing_13XL: Dp,
    val s4_recommended_square_hit_box: Dp,
    val s4_recommended_square_hit_box_icon_inset: Dp
)
