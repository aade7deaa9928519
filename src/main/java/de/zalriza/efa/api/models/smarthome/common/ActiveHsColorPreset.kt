/*
 * Preset fields are all nullable and default to null, so any may be omitted.
 */
package de.zalriza.efa.api.models.smarthome.common

data class ActiveHsColorPreset(
    val hueFromPalette: Int? = null,
    val saturationFromPalette: Int? = null,
    val nameId: Int? = null,
    val presetId: Int? = null,
)
