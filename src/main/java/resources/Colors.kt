/*
 * Button tints come in three states (filled enabled, enabled, disabled); dividerColor repeats the
 * id of ColorResources.dividerColor.
 */
package resources

/**
 * Colour resources of the shared molecules (AvmButton's icon and progress tints, the list divider).
 */
object Colors {
    val tintEnabledFilled = R.color.avm_button_tint_enabled_filled
    val tintEnabled = R.color.avm_button_tint_enabled
    val tintDisabled = R.color.avm_button_tint_disabled
    val dividerColor = R.color.ui_divider
}
