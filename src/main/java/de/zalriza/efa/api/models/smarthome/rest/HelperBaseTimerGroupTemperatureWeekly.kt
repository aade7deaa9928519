/*
 * Holds a weekly group-temperature timer setting as Gson maps it from JSON: which sensor to use,
 * upper and lower thresholds, a heating-mode flag and the timed entries.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and Gson leaves any
 * missing key null.
 */
data class HelperBaseTimerGroupTemperatureWeekly(
    @c_2("sensorUid") val sensorUid: String? = null,
    @c_2("availableSensors") val availableSensors: List<String>? = null,
    @c_2("upperThresholdTemperature") val upperThresholdTemperature: BigDecimal? = null,
    @c_2("lowerThresholdTemperature") val lowerThresholdTemperature: BigDecimal? = null,
    @c_2("heatingModeEnabled") val heatingModeEnabled: Boolean? = null,
    @c_2("groupWeekly") val groupWeekly: List<HelperBaseTimerGroupTemperatureWeeklyObj>? = null,
) : Serializable
