/*
 * Serializable Gson model of a turn-on rule, with a required mode and nullable offset and fixed
 * times.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperAstronomicSunRiseFallTurnOn(
    @c_2("mode") var mode: Mode,
    @c_2("offsetTime") var offsetTime: Int?,
    @c_2("fixedTime") var fixedTime: Int?
) : Serializable {

    /**
     * Each constant matches the lowercase JSON string in its annotation.
     */
    enum class Mode {
        @c_2("offset") OFFSET,
        @c_2("fixed") FIXED,
        @c_2("unknown") UNKNOWN
    }
}
