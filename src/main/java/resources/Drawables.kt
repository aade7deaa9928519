package resources

/**
 * Drawable resources of the shared molecules (AvmButton's backgrounds per button type).
 */
object Drawables {
    val backgroundPrimary = R.drawable.avm_button_background_primary
    val backgroundSecondary = R.drawable.avm_button_background_secondary
    val backgroundTertiary = R.drawable.avm_button_background_tertiary
    val backgroundGradient = R.drawable.avm_button_background_gradient
}
