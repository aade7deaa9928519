/*
 * Stores a daily turn-on as a changeable time that is 0 by default, with optional color
 * temperature, hue-saturation color and level.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class HelperBaseTimerDailyTurnOn(
    @ConfigKey("time") var time: Int = 0,
    @ConfigKey("colorTemperature") var colorTemperature: Int? = null,
    @ConfigKey("hsColor") var hsColor: ActionHsColor? = null,
    @ConfigKey("level") var level: Int? = null,
): Serializable
