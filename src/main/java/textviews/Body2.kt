/*
 * Renders a string in the theme's s4_Subheadline style, with the secondary text color as its
 * default. Its default padding is uneven: spacing S above and XXS below, both read from the theme
 * instead of the fixed 7.dp. For that reason defaultPaddings is itself composable.
 */
package textviews

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.theme2.S4AvmTheme

/**
 * Shows [text] in the theme's Body2 style, by default in the sub text color.
 */
@Composable
fun FdsBody2Regular(
    text: String,
    modifier: Modifier = Modifier,
    padding: PaddingValues = defaultPaddings(),
    textAlign: TextAlign = FdsTextViewUtils.Defaults.defaultTextAlign(),
    color: Color = FdsTextViewUtils.Defaults.subTextColor(),
    overflow: TextOverflow = FdsTextViewUtils.Defaults.defaultOverflow(),
    maxLines: Int = FdsTextViewUtils.Defaults.defaultMaxLines(),
) {
    // Padding follows the caller's modifier, so it lies inside any background the caller set.
    Text(
        text = text,
        modifier = modifier.padding(padding),
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = S4AvmTheme.typography.s4_Subheadline,
    )
}

/**
 * Vertical padding: top and bottom spacing taken from the theme.
 */
@Composable
private fun defaultPaddings(): PaddingValues = PaddingValues(
    top = S4AvmTheme.spacings.s4_spacing_S,
    bottom = S4AvmTheme.spacings.s4_spacing_XXS,
)
