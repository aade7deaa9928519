/*
 * Draws a full-width device header inside S4AvmTheme: a cropped background image, an optional
 * status icon, and a large device image picked from the model name, with an optional badge on top.
 * All images are layered in one Box and centred at the top. Their vertical positions come from the
 * theme's spacing values rather than from fixed offsets.
 */
package ui.telbevia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import app.theme2.S4AvmTheme

import app.icons.BoxIconSource

import app.database.ConnectionIcons

@Deprecated(
    message = "JZ-120739 - FDS gets implemented properly in a new package.",
    replaceWith = ReplaceWith(expression = "TODO")
)
/**
 * showStatusIcon and showBadge toggle their images independently, but the badge can appear only
 * when telbeViaModel resolves to an icon.
 */
@Composable
internal fun TelbeViaHeader(showStatusIcon: Boolean, telbeViaModel: String, showBadge: Boolean, isColored: Boolean = false) {
    S4AvmTheme {
        // Box draws its children in declaration order, so each later image is painted over the
        // background.
        Box(modifier = Modifier.fillMaxWidth()) {
            // Fixed at 94 dp tall; Crop scales the vector to fill the full width and clips
            // whatever overflows that height.
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(94.dp),
                contentScale = ContentScale.Crop,
                imageVector = ImageVector.vectorResource(id = ConnectionIcons.headerBackground),
                contentDescription = null
            )

            if (showStatusIcon) {
                Image(
                    imageVector = ImageVector.vectorResource(id = ConnectionIcons.statusIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = S4AvmTheme.spacings.s4_spacing_XS)
                )
            }

            // When resolveIcon returns null for the model, neither the device image nor the badge
            // is drawn.
            BoxIconSource.resolveIcon(telbeViaModel, BoxIconSource.IconStyle.COLORED_LARGE)?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = S4AvmTheme.spacings.s4_spacing_XL)
                        .size(160.dp)
                )

                // The badge shares the XL top padding and centring of the 160 dp device image, so
                // at 32 dp it sits over the top centre of that image.
                if (showBadge) {
                    Image(
                        painter = painterResource(id = ConnectionIcons.badge),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = S4AvmTheme.spacings.s4_spacing_XL)
                            .size(32.dp)
                    )
                }
            }
        }
    }
}
