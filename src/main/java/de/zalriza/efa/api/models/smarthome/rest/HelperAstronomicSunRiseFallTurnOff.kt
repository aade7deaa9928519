/*
 * Serializable Gson model of a turn-off rule. Mode is required, while the offset, fixed and
 * duration times are nullable Ints.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperAstronomicSunRiseFallTurnOff(
    @c_2("mode") var mode: Mode,
    @c_2("offsetTime") var offsetTime: Int?,
    @c_2("fixedTime") var fixedTime: Int?,
    @c_2("durationTime") var durationTime: Int?
) : Serializable {

    /**
     * Adds DURATION and NEXT_SUN_EVENT beyond the turn-on modes. NEXT_SUN_EVENT has no time field
     * of its own in this class.
     */
    enum class Mode {
        @c_2("offset") OFFSET,
        @c_2("fixed") FIXED,
        @c_2("duration") DURATION,
        @c_2("nextSunEvent") NEXT_SUN_EVENT,
        @c_2("unknown") UNKNOWN
    }
}
