/*
 * Same shape as HelperSwitchDuration, with a required mode and an optional toggleBackTime, but its
 * own Mode enum adds a sensor constant.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperSwitchDurationWithSensor (

    @c_2("mode") var mode: Mode,
    /** Dauer bis zum Zurückschalten */
    @c_2("toggleBackTime") var toggleBackTime: Int? = null,
) :
    Serializable {

    /**
     * Constants match HelperSwitchDuration.Mode except for SENSOR, so values cannot be passed
     * between the two types without mapping.
     */
    enum class Mode {

        @c_2("permanent") PERMANENT,
        @c_2("toggleBack") TOGGLE_BACK,
        @c_2("sensor") SENSOR,
        @c_2("unknown") UNKNOWN
    }
}
