package app.box.model

import app.icons.BoxIconSource
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo

/**
 * The icon of the connected box by its model name; without box info, or for a model of no known
 * type, the default box icon.
 */
fun JasonBoxInfo?.getDeviceIcon(): Int =
    this?.name?.takeIf { it.isNotEmpty() }?.let { BoxIconSource.resolveIcon(it, BoxIconSource.IconStyle.COLORED_MEDIUM) }
        ?: BoxIconSource.fallbackIcons().getValue(BoxIconSource.IconStyle.COLORED_MEDIUM)
