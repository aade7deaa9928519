/*
 * Builds a light and a dark Material color scheme from shared palette swatches, and exposes each
 * through a public read-only property.
 */
package ui.colors

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors

/**
 * Positional arguments follow the Material order primary, primaryVariant, secondary,
 * secondaryVariant, background, surface, error, then onPrimary, onSecondary, onBackground,
 * onSurface, onError.
 */
private    val alternateColors =
    lightColors(
        ColorPalette.swatch048,
        ColorPalette.swatch042,
        ColorPalette.swatch049,
        ColorPalette.swatch049,
        ColorPalette.swatch075,
        ColorPalette.swatch075,
        ColorPalette.swatch031,
        ColorPalette.swatch075,
        ColorPalette.swatch075,
        ColorPalette.swatch001,
        ColorPalette.swatch001 ,
        ColorPalette.swatch075,
    )
private    val defaultColors =
    darkColors(
        ColorPalette.swatch048,
        ColorPalette.swatch042,
        ColorPalette.swatch049,
        ColorPalette.swatch049,
        ColorPalette.swatch084,
        ColorPalette.swatch084,
        ColorPalette.swatch031,
        ColorPalette.swatch084,
        ColorPalette.swatch084,
        ColorPalette.swatch075,
        ColorPalette.swatch075,
        ColorPalette.swatch075,
    )

/**
 * Returns the dark scheme built with darkColors.
 */
val getAlternateColors : Colors
    get() = defaultColors

/**
 * Returns the light scheme built with lightColors.
 */
val getDefaultColors : Colors
    get() = alternateColors
