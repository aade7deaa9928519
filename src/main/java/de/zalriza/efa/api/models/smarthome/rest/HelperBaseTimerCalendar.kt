/*
 * Describes the light settings of a calendar timer entry: color temperature, hue-saturation color,
 * level and a name, all optional and null by default.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class HelperBaseTimerCalendar(
  @ConfigKey("colorTemperature") val colorTemperature: Int? = null,
  @ConfigKey("hsColor") val hsColor: ActionHsColor? = null,
  @ConfigKey("level") val level: Int? = null,
  @ConfigKey("name") val name: String? = null,
): Serializable
