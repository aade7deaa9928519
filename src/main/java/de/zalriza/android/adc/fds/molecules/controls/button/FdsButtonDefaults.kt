/*
 * Turns the current theme colors, spacings and shapes into an FdsButtonConfig for the primary,
 * secondary and tertiary button variants. Each getter must be called from composition. It reads
 * the theme values first and then builds the config inside remember, so a new config and a new
 * State object are made only when the flags or those theme values change. Callers read the
 * returned State; nothing here writes to it after creating it. Circular buttons replace the theme
 * shape with CircleShape.
 */
package de.zalriza.android.adc.fds.molecules.controls.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import app.theme2.S4AvmTheme

/**
 * Builds the per-variant button configurations from the current S4AvmTheme values.
 */
internal object FdsButtonDefaults {

    /**
     * Composable because it reads theme spacings. The primary and secondary variants share it,
     * while the tertiary variant builds its own padding without horizontal space.
     */
    @Composable
    private fun defaultButtonPaddings(): PaddingValues {
        return PaddingValues(
            vertical = S4AvmTheme.spacings.s4_spacing_S,
            horizontal = S4AvmTheme.spacings.s4_spacing_XL,
        )
    }

    /**
     * For the surface, hover, pressed and focus colors, highlighted takes precedence over enabled,
     * but the content color follows enabled only. A disabled highlighted button therefore gets a
     * brandColor surface with textPrimaryDisabled content.
     */
    @Composable
    fun getPrimaryConfig(
        enabled: Boolean,
        circular: Boolean,
        highlighted: Boolean = false,
    ): State<FdsButtonConfig> {
        // Theme values are read here because the remember block is not composable; inside it they
        // are only captured. The theme values are keys along with enabled, circular and
        // highlighted, so the captured values are reused until one of these changes.
        val colors = S4AvmTheme.colors
        val buttonPaddings = defaultButtonPaddings()
        val buttonShape = S4AvmTheme.shapes.s4_roundedCorner_XXS
        return remember(enabled, circular, highlighted, colors, buttonPaddings, buttonShape) {
            mutableStateOf(
                FdsButtonConfig(
                    contentPaddings = buttonPaddings,
                    buttonShape = if (circular) CircleShape else buttonShape,
                    buttonColors = FdsButtonColors(
                        defaultColor = if (highlighted) {
                            colors.brandColor
                        } else if (enabled) {
                            colors.primary
                        } else {
                            colors.secondaryVariant
                        },
                        contentColor = if (enabled) {
                            colors.onPrimary
                        } else {
                            colors.textPrimaryDisabled
                        },
                        hoverColor = if (highlighted) {
                            // The overlay is composited over the same base as the surface in the
                            // highlighted case. When not highlighted the base is primary even if
                            // the button is disabled, so hover does not follow the disabled
                            // secondaryVariant surface.
                            colors.overlay.compositeOver(colors.brandColor)
                        } else {
                            colors.overlay.compositeOver(colors.primary)
                        },
                        pressedTopGradientColor = if (highlighted) {
                            // The pressed gradient top and the focus shadow share one color
                            // choice: viewButton when highlighted, otherwise primaryVariant.
                            colors.viewButton
                        } else {
                            colors.primaryVariant
                        },
                        focusShadowColor = if (highlighted) {
                            colors.viewButton
                        } else {
                            colors.primaryVariant
                        },
                    ),
                ),
            )
        }
    }

    /**
     * Only the surface and content colors depend on enabled. Hover, pressed and focus colors are
     * fixed theme values, identical for enabled and disabled buttons, and this variant has no
     * highlighted option.
     */
    @Composable
    fun getSecondaryConfig(enabled: Boolean, circular: Boolean): State<FdsButtonConfig> {
        val colors = S4AvmTheme.colors
        val buttonPaddings = defaultButtonPaddings()
        val buttonShape = S4AvmTheme.shapes.s4_roundedCorner_XXS
        return remember(enabled, circular, colors, buttonPaddings, buttonShape) {
            mutableStateOf(
                FdsButtonConfig(
                    contentPaddings = buttonPaddings,
                    buttonShape = if (circular) CircleShape else buttonShape,
                    buttonColors = FdsButtonColors(
                        defaultColor = if (enabled) {
                            colors.secondary
                        } else {
                            colors.secondaryVariant
                        },
                        contentColor = if (enabled) {
                            colors.primary
                        } else {
                            colors.textPrimaryDisabled
                        },
                        hoverColor = colors.tabBackGround,
                        pressedTopGradientColor = colors.bottomNavButtons,
                        focusShadowColor = colors.primaryVariant,
                    ),
                ),
            )
        }
    }

    /**
     * Uses a transparent surface, so only the content color changes. hoverColor is not passed and
     * stays Color.Unspecified from the FdsButtonColors default.
     */
    @Composable
    fun getTertiaryConfig(enabled: Boolean, circular: Boolean, highlighted: Boolean = false): State<FdsButtonConfig> {
        val colors = S4AvmTheme.colors
        // Vertical padding only; the horizontal padding defaults to zero.
        val buttonPaddings = PaddingValues(
            vertical = S4AvmTheme.spacings.s4_spacing_S,
        )
        val buttonShape = S4AvmTheme.shapes.s4_roundedCorner_XXS
        return remember(enabled, circular, highlighted, colors, buttonPaddings, buttonShape) {
            mutableStateOf(
                FdsButtonConfig(
                    contentPaddings = buttonPaddings,
                    buttonShape = if (circular) CircleShape else buttonShape,
                    buttonColors = FdsButtonColors(
                        defaultColor = Color.Transparent,
                        contentColor = if (highlighted) {
                            // Highlighted wins over enabled here too, so a disabled highlighted
                            // tertiary button still shows brandColor content.
                            colors.brandColor
                        } else if (enabled) {
                            colors.primary
                        } else {
                            colors.textPrimaryDisabled
                        },
                        pressedTopGradientColor = if (highlighted) {
                            colors.viewButton
                        } else {
                            colors.primaryVariant
                        },
                        focusShadowColor = colors.primaryVariant,
                    ),
                ),
            )
        }
    }
}
