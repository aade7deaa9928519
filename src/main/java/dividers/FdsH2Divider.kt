/*
 * Shows a separator whose box height sets the spacing around it, while the alignment picks where
 * the 1 dp line sits in that box.
 */
package dividers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.S4AvmTheme

/**
 * A 1 dp line in the theme's divider colour, placed by [alignment] inside a full-width box that is
 * [lineSpacing] high; the headings draw it above their text.
 */
@Composable
fun FdsH2Divider(modifier: Modifier = Modifier, lineSpacing: Dp, alignment: Alignment) {
    // The size is chained after the caller's modifier; for example, lineSpacing 16.dp with a
    // bottom alignment leaves 15 dp above the line.
    Box(modifier = modifier.fillMaxWidth().height(lineSpacing), contentAlignment = alignment) {
        Divider(color = S4AvmTheme.colors.divider, thickness = 1.dp)
    }
}
