/*
 * Picks a device color from its model name, then its friendly name. It falls back to the default
 * color when the receiver is null, both names are empty, or the lookup throws.
 */
package app.box.model

import app.icons.BoxIconSource

fun BoxDevice?.deviceColor() : Int {
    return try {
        when {
            (this != null) && modelName.isNotEmpty() -> BoxIconSource.source.getColor(
                modelName,
                BoxIconSource.IconStyle.COLORED_SMALL
            )
            (this != null) && friendlyName.isNotEmpty() -> BoxIconSource.source.getColor(
                friendlyName,
                BoxIconSource.IconStyle.COLORED_SMALL
            )
            else -> null
        }
    } catch (e: Exception) {
        null
    } ?: BoxIconSource.source.defaultColor()
}
