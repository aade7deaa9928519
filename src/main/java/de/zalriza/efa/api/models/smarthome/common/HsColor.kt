package de.zalriza.efa.api.models.smarthome.common

/**
 * A custom color given as hue and saturation values.
 * @property[hue] The chrominance value of the color
 * @property[saturation] The saturation value of the color
 */
data class HsColor(var hue: Int, var saturation: Int)
