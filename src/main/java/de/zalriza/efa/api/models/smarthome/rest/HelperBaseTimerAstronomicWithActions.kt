/*
 * Has the same location, sunrise and sunset fields and JSON keys as the astronomic timer model,
 * and each field defaults to null when its key is absent.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class HelperBaseTimerAstronomicWithActions(
    @ConfigKey("location") val location: HelperAstronomicLocation? = null,
    @ConfigKey("sunrise") val sunrise: HelperAstronomicSunRiseFallData? = null,
    @ConfigKey("sunset") val sunset: HelperAstronomicSunRiseFallData? = null,
) : Serializable
