package app.buttongroup

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.U_2
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.w_2

internal fun Modifier.withBrushBackground(brush: Brush): Modifier =
	graphicsLayer(compositingStrategy = U_2.b.c())
		.drawWithContent {
			drawContent()
			// The brush is drawn after the content, so its blend mode acts on this layer's pixels.
			drawRect(brush, blendMode = w_2.b.i())
		}
