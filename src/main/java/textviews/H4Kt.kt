/*
 * Renders text in the theme's headline style. Padding, alignment, color, overflow and line limit
 * all have defaults that callers can override.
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
 * defaultPaddings is itself composable, so it can serve as a default value only because this
 * function is also composable.
 */
@Composable
public fun FdsH4Regular(
    text: String,
    modifier: Modifier = Modifier,
    padding: PaddingValues = defaultPaddings(),
    textAlign: TextAlign = FdsTextViewUtils.Defaults.defaultTextAlign(),
    textColor: Color = FdsTextViewUtils.Defaults.defaultTextColor(),
    overflow: TextOverflow = FdsTextViewUtils.Defaults.defaultOverflow(),
    maxLines: Int = FdsTextViewUtils.Defaults.defaultMaxLines()
) {
    // The padding is appended after the caller's modifier, so any background or border the caller
    // set covers the padded area too. The style always comes from the theme headline and has no
    // override parameter.
    Text(
        text,
        modifier = modifier.padding(padding),
        color = textColor,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = S4AvmTheme.typography.s4_Headline
    )
}

// Only vertical padding; start and end stay at their defaults.
@Composable
private fun defaultPaddings(): PaddingValues =
    PaddingValues(
        top = S4AvmTheme.spacings.s4_spacing_XS,
        bottom = S4AvmTheme.spacings.s4_spacing_XS
    )
