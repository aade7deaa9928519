/*
 * Immutable data for an info box. Both button resources are nullable, and viewType is fixed at 0.
 */
package app.timeline

/**
 * An info box with a message, up to two buttons and an icon, told apart by its [tag] (the
 * timeline's contact permission box).
 */
class ButtonsItemModel(
    val messageRes: Int,
    val presetIndex: Int,
    val primaryButtonRes: Int?,
    val secondaryButtonRes: Int?,
    val iconRes: Int,
    val tag: String,
) : BaseEntry() {
    override val viewType: Int = 0
}
