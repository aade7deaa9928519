/*
 * Holds Gson-mapped light presets: an optional list of hue-saturation palette entries and an
 * optional list of integer color temperature values.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class HelperAvmPresets(
    @ConfigKey("hsColorPalette") val hsColorPalette: MutableList<HelperHsColorPaletteItem>? = null,
    @ConfigKey("colorTemperaturePaletteList") val colorTemperaturePaletteList: MutableList<Int>? = null,
): Serializable
