/*
 * Pairs a turn-on setting, which can carry light values, with a turn-off setting that holds only a
 * time.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperConfigTimerDaily(
    @c_2("turnOn") val turnOn: HelperConfigTimerDailyTurnOn? = null,
    @c_2("turnOff") val turnOff: HelperConfigTimerDailyObj? = null
) : Serializable
