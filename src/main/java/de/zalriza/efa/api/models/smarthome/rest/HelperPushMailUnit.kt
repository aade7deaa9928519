/*
 * Per-unit push mail configuration keyed by the required unitUid, with optional UID, event
 * trigger, interval and statistics period.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperPushMailUnit (
    @c_2("unitUid")
    var unitUid: String,

    /**ID of this push mail configuration.*/
    @c_2("UID")
    var UID: String? = null,

    @c_2("eventDrivenEnabled")
    var eventDrivenEnabled: Boolean? = null,

    @c_2("intervalDriven")
    var intervalDriven: IntervalDriven? = null,

    @c_2("powerStatisticsPeriod")
    var powerStatisticsPeriod: PowerStatisticsPeriod? = null,
) : Serializable {
    /**
     * Lowercase JSON values map to constants, such as "weekly" to WEEKLY.
     */
    enum class IntervalDriven {
        @c_2("disabled")
        DISABLED,
        @c_2("daily")
        DAILY,
        @c_2("weekly")
        WEEKLY,
        @c_2("monthly")
        MONTHLY
    }

    /**
     * The JSON string "unknown" maps to UNKNOWN, while Gson reads other unlisted strings as null.
     */
    enum class PowerStatisticsPeriod {
        @c_2("day")
        DAY,
        @c_2("week")
        WEEK,
        @c_2("month")
        MONTH,
        @c_2("year")
        YEAR,
        @c_2("unknown")
        UNKNOWN
    }
}
