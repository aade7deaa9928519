/*
 * Mutable holder for an item's icon resource, label and selection flag. All three start unset or
 * false.
 */
package app.timeline.items

class ItemAppearance {
    var iconRes: Int? = null

    var label: String? = null

    var selected: Boolean = false
}
