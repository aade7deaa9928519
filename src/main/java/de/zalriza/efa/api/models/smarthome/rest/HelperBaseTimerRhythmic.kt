/*
 * Rhythmic timer setting: onTime and offTime default to 0, unlike the nullable light values, so a
 * missing key reads as 0 rather than null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperBaseTimerRhythmic(
    @c_2("onTime") var onTime: Int = 0,
    @c_2("offTime") var offTime: Int = 0,
    @c_2("colorTemperature") var colorTemperature: Int? = null,
    @c_2("hsColor") var hsColor: ActionHsColor? = null,
    @c_2("level") var level: Int? = null,
) : Serializable
