/*
 * Carries astronomic timer data read through Gson: a location plus separate sunrise and sunset
 * settings, each of which may be absent.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class HelperBaseTimerAstronomic(
  @ConfigKey("location") val location: HelperAstronomicLocation? = null,
  @ConfigKey("sunrise") val sunrise: HelperAstronomicSunRiseFallData? = null,
  @ConfigKey("sunset") val sunset: HelperAstronomicSunRiseFallData? = null,
): Serializable
