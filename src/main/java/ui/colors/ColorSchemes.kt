package ui.colors

import androidx.compose.material.J_2
import androidx.compose.material.L_2

/**
 * Matches defaultColors in the first four, seventh and last entries; elsewhere it uses swatch075
 * and swatch001 where defaultColors uses swatch084 and swatch075.
 */
private    val alternateColors =
    L_2.h(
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
    L_2.e(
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

val getAlternateColors : J_2
    get() = defaultColors

val getDefaultColors : J_2
    get() = alternateColors
