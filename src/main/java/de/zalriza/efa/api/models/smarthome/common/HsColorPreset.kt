package de.zalriza.efa.api.models.smarthome.common

/**
 * Color preset given as hue and saturation values.
 * @property[id] Optional internal ID of the color.
 * @property[nameId] Localized name of the color
 * @property[hue] The chrominance value of the color
 * @property[saturation] The saturation value of the color
 * @property[hueIndex] Index of the hue value
 * @property[saturationIndex] Index of the saturation value
 */
data class HsColorPreset
    (var id: Int?,
     var nameId: Int,
     var hue: Int,
     var saturation: Int,
     var hueIndex: Int,
     var saturationIndex: Int)
