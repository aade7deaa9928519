/*
 * Gson-mapped container for the preset palettes, the astronomic location and optional energy key
 * figures; only energyKeyFigures is nullable.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperOverviewGlobals (
    @c_2("avmPresets")
    var avmPresets: HelperOverviewGlobalsAvmPresets,
    @c_2("location")
    var location: HelperAstronomicLocation,
    @c_2("energyKeyFigures")
    var energyKeyFigures: HelperEnergyKeyFigures? = null
) : Serializable
