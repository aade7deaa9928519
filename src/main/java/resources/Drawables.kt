/*
 * Each button type (primary, secondary, tertiary, gradient) has one background here and a matching
 * text appearance and overlay in resources.PopupMenuStyle.
 */
package resources

/**
 * Drawable resources of the shared molecules (AvmButton's backgrounds per button type, the
 * icon of a product of unknown type).
 */
object Drawables {
    val backgroundPrimary = R.drawable.avm_button_background_primary
    val backgroundSecondary = R.drawable.avm_button_background_secondary
    val backgroundTertiary = R.drawable.avm_button_background_tertiary
    val backgroundGradient = R.drawable.avm_button_background_gradient
    val default_box_icon = R.drawable.default_box_icon
}
