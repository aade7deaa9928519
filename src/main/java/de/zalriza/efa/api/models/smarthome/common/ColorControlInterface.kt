package de.zalriza.efa.api.models.smarthome.common

/**
 * currentColorMode should be one of supportedColorModes; hsColor and colorTemperature each apply
 * to one mode, so either may be null.
 */
data class ColorControlInterface(
    val state: GenericState? = null,

    val currentColorMode: ColorMode? = null,

    val supportedColorModes: List<ColorMode>? = null,

    val hsColor: HsColor? = null,

    val colorTemperature: Int? = null,

    // Currently there is no way to change this value
    val activeHsColorPreset: ActiveHsColorPreset? = null,

    // Currently there is no way to change this value
    val isCustomColorSupported: Boolean? = null,
)
