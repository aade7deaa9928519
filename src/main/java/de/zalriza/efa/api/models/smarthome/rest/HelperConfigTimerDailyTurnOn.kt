/*
 * Mutable turn-on point whose time defaults to 0 when absent, while colour temperature, hsColor
 * and level stay null unless they are sent.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperConfigTimerDailyTurnOn(
    @c_2("time") var time: Int = 0,
    @c_2("colorTemperature") var colorTemperature: Int? = null,
    @c_2("hsColor") var hsColor: ActionHsColor? = null,
    @c_2("level") var level: Int? = null
) : Serializable
