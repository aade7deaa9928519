/*
 * Power-on color holding a color temperature value and an HS palette preset, both nullable with
 * null defaults.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperPowerOnBehaviourColor(
        /**predefined color temperature*/
        @c_2("colorTemperature")
        val colorTemperature: Int? = null,
        @c_2("hsColorPreset")
        val hsColorPreset: HelperHsColorPaletteItem? = null
): Serializable
