/*
 * Random timer setting mapped by Gson: a date range, a daily time window, a cap on each on/off
 * span and optional light values. Every field defaults to null, so a partial JSON object still
 * decodes.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperBaseTimerRandom(
    @c_2("startDate") val startDate: Int? = null,
    @c_2("endDate") val endDate: Int? = null,
    @c_2("startTimePerDay") val startTimePerDay: Int? = null,
    @c_2("endTimePerDay") val endTimePerDay: Int? = null,
    @c_2("maxTurnOnOffDuration") val maxTurnOnOffDuration: Int? = null,
    @c_2("colorTemperature") val colorTemperature: Int? = null,
    @c_2("hsColor") val hsColor: ActionHsColor? = null,
    @c_2("level") val level: Int? = null,
) : Serializable
