/*
 * One weekly group-temperature entry; time becomes 0 and groupTemperature null when the JSON omits
 * them.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperBaseTimerGroupTemperatureWeeklyObj(
    @c_2("time") var time: Int = 0,
    @c_2("groupTemperature") var groupTemperature: ActionGroupTemperature? = null,
) : Serializable
