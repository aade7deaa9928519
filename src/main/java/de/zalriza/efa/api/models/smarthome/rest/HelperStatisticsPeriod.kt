package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

/**
 * Period of time to which statistics apply
 *
 * Values: hour,day,week,month,twoYears,unknown
 */
enum class HelperStatisticsPeriod {
    /**
     * ConfigKey strings, not constant names, are matched against the payload, so "twoYears" yields
     * TWO_YEARS.
     */
    @ConfigKey("hour")
    HOUR,

    @ConfigKey("day")
    DAY,

    @ConfigKey("week")
    WEEK,

    @ConfigKey("month")
    MONTH,

    @ConfigKey("twoYears")
    TWO_YEARS,

    @ConfigKey("unknown")
    UNKNOWN,
}
