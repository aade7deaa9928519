/*
 * Pairs a daily turn-on setting, which can also carry color and level, with a turn-off setting
 * that holds only a time.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class HelperBaseTimerDaily(
  @ConfigKey("turnOn") val turnOn: HelperBaseTimerDailyTurnOn? = null,
  @ConfigKey("turnOff") val turnOff: HelperBaseTimerDailyObj? = null,
): Serializable
