/*
 * One entry of a weekly schedule, keyed by time, with optional action fields: light values, an
 * on/off switch, a blind action, a temperature or a temperature preset.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperBaseTimerWeeklyObj(
    @c_2("time") var time: Int = 0,
    @c_2("colorTemperature") var colorTemperature: Int? = null,
    @c_2("hsColor") var hsColor: ActionHsColor? = null,
    @c_2("level") var level: Int? = null,
    @c_2("onOff") var onOff: Boolean? = null,
    @c_2("blind") var blind: HelperBlindAction? = null,
    @c_2("temperature") var temperature: ActionTemperature? = null,
    @c_2("temperaturePreset") var temperaturePreset: ActionTemperaturePreset? = null,
) : Serializable
