/*
 * One-time timer setting mapped by Gson: optional light values, an on/off mode, a timestamp and a
 * switch duration, each null when absent.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperBaseTimerOnce(
    @c_2("colorTemperature") val colorTemperature: Int? = null,
    @c_2("hsColor") val hsColor: ActionHsColor? = null,
    @c_2("level") val level: Int? = null,
    @c_2("mode") val mode: Mode? = null,
    @c_2("timestamp") val timestamp: Int? = null,
    @c_2("switchDuration") val switchDuration: HelperSwitchDuration? = null,
) : Serializable {

    /**
     * Gson reads and writes these by their annotated names; any other string decodes to null
     * rather than UNKNOWN.
     */
    enum class Mode {
        @c_2("turnOn")
        TURN_ON,

        @c_2("turnOff")
        TURN_OFF,

        @c_2("unknown")
        UNKNOWN
    }
}
