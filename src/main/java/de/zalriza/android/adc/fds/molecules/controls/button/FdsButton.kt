/*
 * Draws the design system's text button. The variant and the enabled flag pick a config from
 * FdsButtonDefaults, and its colours feed both the text and the indication drawn for hover, press
 * and focus. The config's shape clips the clickable box, and its paddings sit inside the click
 * area, so the whole visible surface reacts. The enum only selects which defaults getter runs.
 */
package de.zalriza.android.adc.fds.molecules.controls.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.S4AvmTheme

/**
 * The variants of [FdsButton]; each takes its colours from FdsButtonDefaults.
 */
enum class FdsButtonVariant { PRIMARY, SECONDARY, TERTIARY }

/**
 * A text button of the design system: the variant picks surface and content colours, the
 * interaction states are drawn by FdsButtonIndication, and the button is at least one hit box high.
 */
@Composable
fun FdsButton(
    text: String,
    modifier: Modifier = Modifier,
    variant: FdsButtonVariant = FdsButtonVariant.PRIMARY,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Every variant asks for the non-circular config. The enabled flag goes into the getter, so
    // the disabled look comes from the config and not from this function.
    val config = when (variant) {
        FdsButtonVariant.PRIMARY -> FdsButtonDefaults.getPrimaryConfig(enabled, circular = false)
        FdsButtonVariant.SECONDARY -> FdsButtonDefaults.getSecondaryConfig(enabled, circular = false)
        FdsButtonVariant.TERTIARY -> FdsButtonDefaults.getTertiaryConfig(enabled, circular = false)
    }.value
    // One colour per indication state: press uses the top colour of the pressed gradient, and
    // focus uses the focus shadow colour.
    val colors = config.buttonColors
    // The shape clips the square states the indication draws (corner radius 0).
    val indication = FdsButtonIndication(
        idleColor = colors.defaultColor,
        hoverColor = colors.hoverColor,
        pressedColor = colors.pressedTopGradientColor,
        focusedColor = colors.focusShadowColor,
        cornerRadius = 0.dp,
    )
    // Modifier order matters. The caller's modifier comes first, so a height it fixes overrides
    // the default minimum. clickable sits before padding, so the padding is part of the click and
    // indication area. The interaction source is remembered, so hover and press state survive
    // recomposition; with enabled false, clicks are ignored.
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = S4AvmTheme.spacings.s4_recommended_square_hit_box)
            .clip(config.buttonShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = indication,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(config.contentPaddings),
        contentAlignment = Alignment.Center,
    ) {
        // The text colour also comes from the config, so it follows the enabled state just as the
        // background does.
        Text(
            text = text,
            color = colors.contentColor,
            style = S4AvmTheme.typography.s4_BodySemiBold,
            textAlign = TextAlign.Center,
        )
    }
}
