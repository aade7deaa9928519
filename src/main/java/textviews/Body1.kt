/*
 * Two composables render a string with Material Text and differ only in the typography style taken
 * from S4AvmTheme: s4_Body for regular and s4_BodySemiBold for semi-bold. Both take the same
 * defaults from FdsTextViewUtils: 7.dp vertical padding, the primary text color, unspecified
 * alignment, clipped overflow and Int.MAX_VALUE lines. A caller can override each of them
 * separately.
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
 * Shows [text] in the theme's regular Body1 style.
 */
@Composable
fun FdsBody1Regular(
    text: String,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(vertical = FdsTextViewUtils.defaultSpacing()),
    textAlign: TextAlign = FdsTextViewUtils.Defaults.defaultTextAlign(),
    color: Color = FdsTextViewUtils.Defaults.defaultTextColor(),
    overflow: TextOverflow = FdsTextViewUtils.Defaults.defaultOverflow(),
    maxLines: Int = FdsTextViewUtils.Defaults.defaultMaxLines(),
) {
    // The padding is chained after the caller's modifier, so it sits inside any size or background
    // the caller set; by default 7.dp is added above and below.
    Text(
        text = text,
        modifier = modifier.padding(padding),
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = S4AvmTheme.typography.s4_Body,
    )
}

/**
 * Shows [text] in the theme's semi-bold Body1 style.
 */
@Composable
fun FdsBody1SemiBold(
    text: String,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(vertical = FdsTextViewUtils.defaultSpacing()),
    textAlign: TextAlign = FdsTextViewUtils.Defaults.defaultTextAlign(),
    color: Color = FdsTextViewUtils.Defaults.defaultTextColor(),
    overflow: TextOverflow = FdsTextViewUtils.Defaults.defaultOverflow(),
    maxLines: Int = FdsTextViewUtils.Defaults.defaultMaxLines(),
) {
    // With maxLines left at Int.MAX_VALUE, Clip only cuts text once the caller limits lines or
    // height.
    Text(
        text = text,
        modifier = modifier.padding(padding),
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = S4AvmTheme.typography.s4_BodySemiBold,
    )
}
