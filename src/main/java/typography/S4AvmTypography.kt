/*
 * Groups the sixteen text styles of the app's typography into one immutable value that is handed
 * to composables as a single unit.
 */
package typography

import androidx.compose.ui.text.TextStyle

/**
 * As a data class, copy() can replace single styles and keep all the others.
 */
public data class S4AvmTypography(
  val s4_LargeTitle: TextStyle,
  val s4_Title1Black: TextStyle,
  val s4_Title1: TextStyle,
  val s4_Title2SemiBold: TextStyle,
  val s4_Title2: TextStyle,
  val s4_Title3SemiBold: TextStyle,
  val s4_Title3: TextStyle,
  val s4_HeadlineSemiBold: TextStyle,
  val s4_Headline: TextStyle,
  val s4_BodySemiBold: TextStyle,
  val s4_Body: TextStyle,
  val s4_SubheadlineSemiBold: TextStyle,
  val s4_Subheadline: TextStyle,
  val s4_CaptionSemiBold: TextStyle,
  val s4_Footnote: TextStyle,
  val s4_Caption: TextStyle,
)
