/*
 * Each of the four button types has one text appearance and one theme overlay here, and one
 * background in Drawables, so adding a type means adding all three.
 */
package resources

/**
 * Style resources of AvmButton: the label's text appearance and the content's theme overlay per
 * button type.
 */
object PopupMenuStyle {
    val textAppearancePrimary = R.style.TextAppearance_AvmButton_Primary
    val textAppearanceSecondary = R.style.TextAppearance_AvmButton_Secondary
    val textAppearanceTertiary = R.style.TextAppearance_AvmButton_Tertiary
    val textAppearanceGradient = R.style.TextAppearance_AvmButton_Gradient
    /**
     * The overlays are listed in a different order from the text appearances above; match them by
     * suffix, not by position.
     */
    val buttonPrimary = R.style.ThemeOverlay_AvmButton_Primary
    val buttonGradient = R.style.ThemeOverlay_AvmButton_Gradient
    val buttonSecondary = R.style.ThemeOverlay_AvmButton_Secondary
    val buttonTertiary = R.style.ThemeOverlay_AvmButton_Tertiary
}
