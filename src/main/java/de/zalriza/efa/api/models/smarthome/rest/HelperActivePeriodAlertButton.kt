/*
 * Serializable Gson model of when an alert button is active. The mode field selects the kind of
 * period, and two nested objects hold fixed and astronomic period data.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperActivePeriodAlertButton(
    @c_2("mode") val mode: Mode? = null,
    @c_2("fixedActivePeriod") val fixedActivePeriod: HelperActivePeriodAlertButtonFixedActivePeriod? = null,
    @c_2("astronomicActivePeriod") val astronomicActivePeriod: HelperBaseTimerAstronomic? = null
) : Serializable {

    /**
     * Values are parsed from the lowercase JSON strings shown. PERMANENT has no matching period
     * field in this class.
     */
    enum class Mode {
        @c_2("permanent") PERMANENT,
        @c_2("fixed") FIXED,
        @c_2("astronomic") ASTRONOMIC,
        @c_2("unknown") UNKNOWN
    }
}
