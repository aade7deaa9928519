/*
 * Masks drawn content by the brush's alpha inside an offscreen layer.
 */
package app.buttongroup

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer

internal fun Modifier.withBrushBackground(brush: Brush): Modifier =
	graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
		.drawWithContent {
			drawContent()
			// DstIn keeps content only where the brush has alpha, and the offscreen layer stops
			// this from clearing whatever lies beneath.
			drawRect(brush, blendMode = BlendMode.DstIn)
		}
