/*
 * Resource ids of the two faces; the four roles share them in pairs, so swapping one face changes
 * two roles.
 */
package fonts

import de.zalriza.android.fritzapp.R

/**
 * Font resources of the theme's typography (typography/S4AvmTypographyValues): the regular face for
 * plain and footnote styles, the semi-bold face for the emphasised and black styles.
 */
object FontResources {
    val primary = R.font.s4_regular
    val secondary = R.font.s4_semibold
    val emphasis = R.font.s4_semibold
    val tertiary = R.font.s4_regular
}
