/*
 * Provides three composable lambdas drawn in the current S4AvmTheme colors and spacings. Two of
 * them render the same primary-colored icon slot, one from the vector close glyph and one from a
 * drawable resource. The third is a rounded label bubble. Each lambda is stored as a val of a
 * singleton object, so the same instance is created once and can be handed to slots wherever the
 * screen needs it.
 */
package de.zalriza.android.avm_qr_code_scanner

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import textviews.FdsBody2Regular
import resources.ScannerDrawables
import resources.ScannerStrings
import app.theme2.S4AvmTheme

// Composable lambdas used by the QR code scanner camera screen.
object CameraScreenComposables {

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    val iconVectorLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            tint = S4AvmTheme.colors.textColorPrimary
        )
    }

    /**
     * painterResource resolves the drawable during composition, so ScannerDrawables.icon must
     * point to a resource that can be loaded as a painter.
     */
    val iconPainterLambda: @Composable () -> Unit = {
        // The tint is read before the painter is loaded.
        Icon(
            tint = S4AvmTheme.colors.textColorPrimary,
            painter = painterResource(ScannerDrawables.icon),
            contentDescription = null
        )
    }

    /**
     * The AnimatedVisibilityScope receiver lets this lambda be passed directly as
     * AnimatedVisibility content, though the body never uses the scope.
     */
    val animatedLabelLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .padding(bottom = S4AvmTheme.spacings.s4_spacing_XS)
                .clip(RoundedCornerShape(18.dp))
                .background(S4AvmTheme.colors.surface),
            contentAlignment = Alignment.Center
        ) {
            // The bottom padding is applied before clip and background, so it leaves a transparent
            // gap below the bubble. This text padding lies inside the colored 18dp-rounded
            // surface.
            FdsBody2Regular(
                text = stringResource(ScannerStrings.label),
                color = S4AvmTheme.colors.textColorSecondary,
                padding = PaddingValues(
                    vertical = S4AvmTheme.spacings.s4_spacing_XS,
                    horizontal = S4AvmTheme.spacings.s4_spacing_M
                )
            )
        }
    }
}
