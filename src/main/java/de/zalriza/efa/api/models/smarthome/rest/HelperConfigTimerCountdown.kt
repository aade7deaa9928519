/*
 * Describes a countdown with a time value, a mode and optional light settings, and every field is
 * null when its JSON key is absent.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperConfigTimerCountdown(
    @c_2("colorTemperature") val colorTemperature: Int? = null,
    @c_2("hsColor") val hsColor: ActionHsColor? = null,
    @c_2("level") val level: Int? = null,
    @c_2("mode") val mode: Mode? = null,
    @c_2("time") val time: Int? = null
) : Serializable {
    /**
     * UNKNOWN is an explicit constant, but a string that matches none of the three still yields
     * null.
     */
    enum class Mode {
        @c_2("turnOff")
        TURN_OFF,

        @c_2("turnOn")
        TURN_ON,

        @c_2("unknown")
        UNKNOWN
    }
}
