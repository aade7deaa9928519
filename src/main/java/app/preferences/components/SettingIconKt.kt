/*
 * Draws a full-width settings row with a tinted icon on the left and a title above an optional
 * caption on the right. The row reacts to clicks only when onClick is given. The title is drawn by
 * SettingTitle and the caption by SettingBody, both from the sibling file. The title's bottom
 * padding shrinks when a caption follows, so the two read as one block.
 */
@file:JvmName("SettingIconKt")

package app.preferences.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.theme2.S4AvmTheme

@Composable
fun SettingIcon(
    icon: Int,
    iconTint: Color = S4AvmTheme.colors.textColorPrimary,
    title: String,
    caption: String? = null,
    onClick: (() -> Unit)? = null
) {
    // Clickability is switched off rather than the modifier dropped, so a null onClick leaves the
    // row inert with the same layout.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null) { onClick?.invoke() }
    ) {
        // The icon has no content description, so accessibility services skip it and rely on the
        // title text.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = S4AvmTheme.spacings.s4_spacing_M, end = S4AvmTheme.spacings.s4_spacing_S)
                .size(S4AvmTheme.spacings.s4_spacing_XL)
                .align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(iconTint)
        )
        Column(modifier = Modifier.padding(bottom = S4AvmTheme.spacings.s4_spacing_S)) {
            SettingTitle(
                title = title,
                modifier = Modifier.padding(
                    end = S4AvmTheme.spacings.s4_spacing_M,
                    top = S4AvmTheme.spacings.s4_spacing_S,
                    // Less space below the title when a caption follows
                    bottom = if (caption != null) S4AvmTheme.spacings.s4_spacing_XXS else S4AvmTheme.spacings.s4_spacing_S
                )
            )
            // A null caption draws nothing below the title, which matches the larger bottom
            // padding chosen for that case.
            if (caption != null) {
                SettingBody(caption)
            }
        }
    }
}
