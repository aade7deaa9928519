package de.zalriza.android.adc.fds.molecules.controls.button

import androidx.compose.ui.graphics.Color

/**
 * Represents the color used by a button.
 *
 * @param defaultColor color of the button's surface
 * @param contentColor color of the button's content (text)
 * @param hoverColor color of the button's hover state
 * @param pressedTopGradientColor color that is used for the pressed top gradient color
 * @param focusShadowColor color that is used for the focus effect
 *
 */
data class FdsButtonColors(
    var defaultColor: Color,
    var contentColor: Color = Color.Unspecified,
    var hoverColor: Color = Color.Unspecified,
    var pressedTopGradientColor: Color = Color.Unspecified,
    var focusShadowColor: Color = Color.Unspecified,
)
