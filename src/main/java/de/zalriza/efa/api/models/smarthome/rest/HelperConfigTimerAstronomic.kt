/*
 * Groups a location with separate sunrise and sunset data for the astronomic block, and each one
 * is null when it is absent from the JSON.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperConfigTimerAstronomic(
    @c_2("location") val location: HelperAstronomicLocation? = null,
    @c_2("sunrise") val sunrise: HelperAstronomicSunRiseFallData? = null,
    @c_2("sunset") val sunset: HelperAstronomicSunRiseFallData? = null
) : Serializable
