/*
 * Draws one clickable, full-width Compose row with theme spacing: an optional 24 dp tinted icon,
 * then a column of texts that takes the remaining width.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme2.S4AvmTheme

/** The row of a link preference: optional icon, title (bold when emphasized), summary, subtitle. */
@Composable
fun LinkRow(
    title: String,
    summary: String,
    iconResId: Int,
    iconTint: Int,
    emphasized: Boolean,
    subtitle: String,
    onClick: () -> Unit,
) {
    // The click modifier comes before padding, so the padded area is part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = S4AvmTheme.spacings.s4_spacing_M, vertical = S4AvmTheme.spacings.s4_spacing_S),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 0 is never a valid resource id, so it means no icon; any other value must name a
        // drawable, tinted with iconTint as an ARGB colour and marked decorative by its null
        // content description.
        if (iconResId != 0) {
            Image(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.padding(end = S4AvmTheme.spacings.s4_spacing_M).size(24.dp),
                colorFilter = ColorFilter.tint(Color(iconTint))
            )
        }
        // weight(1f) gives the texts all width left after the icon, so long texts wrap instead of
        // widening the row.
        Column(modifier = Modifier.weight(1f)) {
            // A null fontWeight keeps the weight of the s4_Body style; only emphasized rows switch
            // to bold.
            Text(
                text = title,
                color = S4AvmTheme.colors.textColorPrimary,
                fontWeight = if (emphasized) FontWeight.Bold else null,
                style = S4AvmTheme.typography.s4_Body
            )
            // An empty summary or subtitle leaves out its Text entirely, so the row has no blank
            // line.
            if (summary.isNotEmpty()) {
                Text(text = summary, color = S4AvmTheme.colors.textColorSecondary, style = S4AvmTheme.typography.s4_Caption)
            }
            if (subtitle.isNotEmpty()) {
                Text(text = subtitle, color = S4AvmTheme.colors.textColorSecondary, style = S4AvmTheme.typography.s4_Caption)
            }
        }
    }
}
