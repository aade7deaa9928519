package de.zalriza.android.adc.fds.molecules.controls.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import theme.FdsTheme

/**
 * Builds the per-variant button configurations from the current FdsTheme values.
 */
internal object FdsButtonDefaults {

    @Composable
    private fun defaultButtonPaddings(): PaddingValues {
        return PaddingValues(
            vertical = FdsTheme.spacing.verticalPadding,
            horizontal = FdsTheme.spacing.horizontalPadding,
        )
    }

    /**
     * Primary variant: highlighted takes precedence over enabled for the surface color, while the
     * content color depends only on enabled.
     */
    @Composable
    fun getPrimaryConfig(
        enabled: Boolean,
        circular: Boolean,
        highlighted: Boolean = false,
    ): State<FdsButtonConfig> {
        // Theme values are read here because the remember block is not composable; inside it they
        // are only captured. Only enabled, circular and highlighted are keys, so the captured
        // values are reused until one of these changes.
        val colors = FdsTheme.colors
        val buttonPaddings = defaultButtonPaddings()
        val buttonShape = FdsTheme.shapes.button
        return remember(enabled, circular, highlighted) {
            mutableStateOf(
                FdsButtonConfig(
                    contentPaddings = buttonPaddings,
                    buttonShape = if (circular) CircleShape else buttonShape,
                    buttonColors = FdsButtonColors(
                        defaultColor = if (highlighted) {
                            colors.highlight
                        } else if (enabled) {
                            colors.primary
                        } else {
                            colors.disabled
                        },
                        contentColor = if (enabled) {
                            colors.onPrimary
                        } else {
                            colors.disabledContent
                        },
                        hoverColor = if (highlighted) {
                            // The hover color is the semi-transparent hover overlay flattened onto
                            // the surface color, so it yields an opaque color matching the visible
                            // surface.
                            colors.hoverOverlay.compositeOver(colors.highlight)
                        } else {
                            colors.hoverOverlay.compositeOver(colors.primary)
                        },
                        pressedTopGradientColor = if (highlighted) {
                            colors.highlightPressed
                        } else {
                            colors.pressed
                        },
                        focusShadowColor = if (highlighted) {
                            colors.highlightPressed
                        } else {
                            colors.pressed
                        },
                    ),
                ),
            )
        }
    }

    /**
     * Secondary variant: hover and pressed colors do not depend on enabled; only the surface and
     * content colors switch to the disabled palette.
     */
    @Composable
    fun getSecondaryConfig(enabled: Boolean, circular: Boolean): State<FdsButtonConfig> {
        val colors = FdsTheme.colors
        val buttonPaddings = defaultButtonPaddings()
        val buttonShape = FdsTheme.shapes.button
        return remember(enabled, circular) {
            mutableStateOf(
                FdsButtonConfig(
                    contentPaddings = buttonPaddings,
                    buttonShape = if (circular) CircleShape else buttonShape,
                    buttonColors = FdsButtonColors(
                        defaultColor = if (enabled) {
                            colors.secondary
                        } else {
                            colors.disabled
                        },
                        contentColor = if (enabled) {
                            colors.primary
                        } else {
                            colors.disabledContent
                        },
                        hoverColor = colors.secondaryHover,
                        pressedTopGradientColor = colors.secondaryPressed,
                        focusShadowColor = colors.pressed,
                    ),
                ),
            )
        }
    }

    @Composable
    fun getTertiaryConfig(enabled: Boolean, circular: Boolean, highlighted: Boolean = false): State<FdsButtonConfig> {
        val colors = FdsTheme.colors
        // Tertiary buttons have no horizontal padding, only vertical padding.
        val buttonPaddings = PaddingValues(
            vertical = FdsTheme.spacing.verticalPadding,
        )
        val buttonShape = FdsTheme.shapes.button
        return remember(enabled, circular, highlighted) {
            mutableStateOf(
                FdsButtonConfig(
                    contentPaddings = buttonPaddings,
                    buttonShape = if (circular) CircleShape else buttonShape,
                    buttonColors = FdsButtonColors(
                        defaultColor = Color.Transparent,
                        contentColor = if (highlighted) {
                            colors.highlight
                        } else if (enabled) {
                            colors.primary
                        } else {
                            colors.disabledContent
                        },
                        pressedTopGradientColor = if (highlighted) {
                            colors.highlightPressed
                        } else {
                            colors.pressed
                        },
                        focusShadowColor = colors.pressed,
                    ),
                ),
            )
        }
    }
}
