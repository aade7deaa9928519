/*
 * Default colour temperatures and HS presets; unlike the other models, both fields are required
 * and mutable.
 */
package de.zalriza.efa.api.models.smarthome.common

data class ColorDefaults(
    var colorTemperatures: List<Int>,
    var hsColorPresets: List<HsColorPreset>,
)
