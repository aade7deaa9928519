package textviews

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import dividers.FdsH2Divider
import app.theme2.S4AvmTheme

/**
 * H3 Semibold
 * Heading (Level 3)
 * @param text text to show as h3
 * @param modifier modifier
 * @param hasDivider whether the h3 has a divider
 * @param paddings text paddings
 * @param textAlign text align
 * @param color text color
 * @param overflow text overflow
 * @param maxLines max lines to show
 */
@Composable
public fun FdsH3SemiBold(
    text: String,
    modifier: Modifier = Modifier,
    hasDivider: Boolean = true,
    paddings: PaddingValues = defaultPaddings(hasDivider),
    textAlign: TextAlign = FdsTextViewUtils.Defaults.defaultTextAlign(),
    color: Color = FdsTextViewUtils.Defaults.defaultTextColor(),
    overflow: TextOverflow = FdsTextViewUtils.Defaults.defaultOverflow(),
    maxLines: Int = FdsTextViewUtils.Defaults.defaultMaxLines()
) {

    // The divider, when present, sits above the text inside the same column, so the outer modifier
    // sizes both together.
    Column(modifier = modifier) {
        if (hasDivider) {
            FdsH2Divider(
                Modifier
                    .padding(
                        top = S4AvmTheme.spacings.s4_spacing_XS,
                    ),
                FdsTextViewUtils.Defaults.defaultHeaderDividerHeight(),
                Alignment.Center,
            )
        }
        Text(
            modifier = when (hasDivider) {
                // With a divider the text fills the column width, so textAlign acts across the
                // full row the divider spans; without one the text wraps its content.
                true -> Modifier
                    .padding(paddings)
                    .fillMaxWidth()

                false -> Modifier.padding(paddings)
            },
            text = text,
            style = S4AvmTheme.typography.s4_Title3SemiBold,
            textAlign = textAlign,
            color = color,
            overflow = overflow,
            maxLines = maxLines,
        )
    }
}

/**
 * Composable because it reads S4AvmTheme spacings; used only as a default argument, so passing
 * paddings bypasses it.
 */
@Composable
private fun defaultPaddings(hasDivider: Boolean): PaddingValues {
    return when (hasDivider) {
        // The divider already adds m8 above, so the text needs only s8 vertically.
        true -> PaddingValues(
            vertical = S4AvmTheme.spacings.s4_spacing_XS,
        )
        // Without a divider the text takes a larger m12 top gap in place of the divider's spacing.
        false -> PaddingValues(
            top = S4AvmTheme.spacings.s4_spacing_S,
            bottom = S4AvmTheme.spacings.s4_spacing_XS,
        )
    }
}
