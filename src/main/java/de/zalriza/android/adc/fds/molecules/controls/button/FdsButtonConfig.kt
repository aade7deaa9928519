package de.zalriza.android.adc.fds.molecules.controls.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Shape

/**
 * A common configuration interface for all types of buttons
 *
 * @param contentPaddings the padding around the button's content
 * @param buttonColors the default button color by variant
 * @param buttonShape the button shape which builds the bounderies of the button
 */
data class FdsButtonConfig internal constructor(var contentPaddings: PaddingValues, var buttonColors: FdsButtonColors, var buttonShape: Shape)
