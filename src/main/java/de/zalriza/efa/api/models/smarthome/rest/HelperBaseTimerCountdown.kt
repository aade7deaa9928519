/*
 * Models countdown timer data from JSON: a time value, a mode choosing between turning on and
 * turning off, and optional color temperature, hue-saturation color and level.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class HelperBaseTimerCountdown(
  @ConfigKey("colorTemperature") val colorTemperature: Int? = null,
  @ConfigKey("hsColor") val hsColor: ActionHsColor? = null,
  @ConfigKey("level") val level: Int? = null,
  @ConfigKey("mode") val mode: Mode? = null,
  @ConfigKey("time") val time: Int? = null,
): Serializable {
  /**
   * Gson matches the listed JSON strings to these constants, so a string not in the list makes
   * mode null rather than UNKNOWN.
   */
  enum class Mode {
    @ConfigKey("turnOff") TURN_OFF,
    @ConfigKey("turnOn") TURN_ON,
    @ConfigKey("unknown") UNKNOWN,
  }
}
