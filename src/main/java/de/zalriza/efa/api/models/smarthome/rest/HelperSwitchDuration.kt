/*
 * Pairs a required switching mode with an optional toggleBackTime; Gson reads and writes both
 * under the JSON keys named in the annotations.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperSwitchDuration (

    @c_2("mode") var mode: Mode,
    /** Dauer bis zum Zurückschalten */
    @c_2("toggleBackTime") var toggleBackTime: Int? = null,
) :
    Serializable {

    enum class Mode {

        @c_2("permanent") PERMANENT,
        @c_2("toggleBack") TOGGLE_BACK,
        @c_2("unknown") UNKNOWN
    }
}
