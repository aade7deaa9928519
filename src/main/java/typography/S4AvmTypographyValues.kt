/*
 * Declares the app's text styles and makes them available to composables through a composition
 * local. Four font families, each built from one font resource, feed the fixed defaultTypography
 * set, where every style combines a size, a family, letter spacing and line height. The
 * composition local does not hold that set by default. Its factory returns TextStyle.Default for
 * every style, so defaultTypography reaches composables only where a caller provides it.
 */
package typography

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import fonts.FontResources

/**
 * Because this is a static local, replacing the provided value recomposes the whole provided
 * subtree, not only the composables that read it.
 */
public val typographyState: ProvidableCompositionLocal<S4AvmTypography> =
  staticCompositionLocalOf {
    // Runs only when the local is read with no provider above it, and yields unstyled defaults
    // instead of the designed styles.
    createDefaultTypography()
  }

/**
 * Each family wraps a single font, and no style here sets fontWeight, so the regular, SemiBold or
 * Black look of a style comes entirely from the family it uses.
 */
private val primaryFamily: FontFamily = FontFamily(Font(FontResources.primary))

/**
 * Used only by s4_Title1Black.
 */
private val secondaryFamily: FontFamily = FontFamily(Font(FontResources.secondary))

/**
 * Used by every SemiBold style.
 */
private val emphasisFamily: FontFamily = FontFamily(Font(FontResources.emphasis))

/**
 * Used only by s4_Footnote.
 */
private val tertiaryFamily: FontFamily = FontFamily(Font(FontResources.tertiary))

/**
 * Line heights run from about 1.4 to 1.55 times the font size: s4_LargeTitle has 40 sp with 56 sp
 * (1.4), and the 12 sp captions have 18 sp (1.5). Paired styles share a size but do not always
 * match in other values. s4_Title3SemiBold uses 0.45 sp spacing against 0.5 sp, and
 * s4_HeadlineSemiBold uses a 28 sp line height against 26 sp.
 */
public val defaultTypography: S4AvmTypography =
  S4AvmTypography(
    s4_LargeTitle =
      TextStyle(
        fontSize = 40.sp,
        fontFamily = primaryFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 56.sp,
      ),
    s4_Title1Black =
      TextStyle(
        fontSize = 30.sp,
        fontFamily = secondaryFamily,
        letterSpacing = 0.9.sp,
        lineHeight = 42.sp,
      ),
    s4_Title1 =
      TextStyle(
        fontSize = 30.sp,
        fontFamily = primaryFamily,
        letterSpacing = 0.9.sp,
        lineHeight = 42.sp,
      ),
    s4_Title2SemiBold =
      TextStyle(
        fontSize = 24.sp,
        fontFamily = emphasisFamily,
        letterSpacing = 0.25.sp,
        lineHeight = 32.sp,
      ),
    s4_Title2 =
      TextStyle(
        fontSize = 24.sp,
        fontFamily = primaryFamily,
        letterSpacing = 0.25.sp,
        lineHeight = 32.sp,
      ),
    s4_Title3SemiBold =
      TextStyle(
        fontSize = 20.sp,
        fontFamily = emphasisFamily,
        letterSpacing = 0.45.sp,
        lineHeight = 30.sp,
      ),
    s4_Title3 =
      TextStyle(
        fontSize = 20.sp,
        fontFamily = primaryFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 30.sp,
      ),
    s4_HeadlineSemiBold =
      TextStyle(
        fontSize = 18.sp,
        fontFamily = emphasisFamily,
        letterSpacing = 0.25.sp,
        lineHeight = 28.sp,
      ),
    s4_Headline =
      TextStyle(
        fontSize = 18.sp,
        fontFamily = primaryFamily,
        letterSpacing = 0.25.sp,
        lineHeight = 26.sp,
      ),
    s4_BodySemiBold =
      TextStyle(
        fontSize = 16.sp,
        fontFamily = emphasisFamily,
        letterSpacing = 0.25.sp,
        lineHeight = 22.sp,
      ),
    s4_Body =
      TextStyle(
        fontSize = 16.sp,
        fontFamily = primaryFamily,
        letterSpacing = 0.25.sp,
        lineHeight = 22.sp,
      ),
    s4_SubheadlineSemiBold =
      TextStyle(
        fontSize = 14.sp,
        fontFamily = emphasisFamily,
        letterSpacing = 0.45.sp,
        lineHeight = 20.sp,
      ),
    s4_Subheadline =
      TextStyle(
        fontSize = 14.sp,
        fontFamily = primaryFamily,
        letterSpacing = 0.25.sp,
        lineHeight = 20.sp,
      ),
    s4_CaptionSemiBold =
      TextStyle(
        fontSize = 12.sp,
        fontFamily = emphasisFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 18.sp,
      ),
    s4_Footnote =
      TextStyle(
        fontSize = 12.sp,
        fontFamily = tertiaryFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 18.sp,
      ),
    s4_Caption =
      TextStyle(
        fontSize = 12.sp,
        fontFamily = primaryFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 18.sp,
      ),
  )

// Fallback used when no typography is provided: every style is TextStyle.Default
private fun createDefaultTypography(): S4AvmTypography {
  // Named arguments make the order irrelevant, which is why s4_Subheadline can come before s4_Body
  // here.
  return S4AvmTypography(
    s4_LargeTitle = TextStyle.Default,
    s4_Title1Black = TextStyle.Default,
    s4_Title1 = TextStyle.Default,
    s4_Title2SemiBold = TextStyle.Default,
    s4_Title2 = TextStyle.Default,
    s4_Title3SemiBold = TextStyle.Default,
    s4_Title3 = TextStyle.Default,
    s4_HeadlineSemiBold = TextStyle.Default,
    s4_Headline = TextStyle.Default,
    s4_BodySemiBold = TextStyle.Default,
    s4_Subheadline = TextStyle.Default,
    s4_Body = TextStyle.Default,
    s4_SubheadlineSemiBold = TextStyle.Default,
    s4_CaptionSemiBold = TextStyle.Default,
    s4_Footnote = TextStyle.Default,
    s4_Caption = TextStyle.Default,
  )
}
