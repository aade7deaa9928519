/*
 * Serializable Gson model of the active hue/saturation colour preset. Every field is nullable and
 * defaults to null, so it can be built with no arguments.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperActiveHsColorPreset(
    @c_2("hueFromPalette") val hueFromPalette: Int? = null,
    @c_2("saturationFromPalette") val saturationFromPalette: Int? = null,
    @c_2("nameId") val nameId: Int? = null,
    @c_2("presetId") val presetId: Int? = null
) : Serializable
