package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * The Kotlin property propertyValues is read from the key "values"; only statisticsState is
 * required, the others may be null.
 */
data class HelperStatisticsUnitPowersInner(

    /**
     * Indicates whether values are current and active
     *
     * Values: valid,outdated,notConnected,unknown
     */
    @ConfigKey("statisticsState")
    var statisticsState: StatisticsState,

    @ConfigKey("period")
    var period: HelperStatisticsPeriod?,

    @ConfigKey("interval")
    var interval: Int?,

    @ConfigKey("values")
    var propertyValues: List<Int>?,

) : Serializable {

    /**
     * Indicates whether values are current and active
     *
     * Values: valid,outdated,notConnected,unknown
     */
    enum class StatisticsState {
        /**
         * This enum is nested, so it is a separate type from the identically named enums in the
         * other statistics classes.
         */
        @ConfigKey("valid")
        VALID,

        @ConfigKey("outdated")
        OUTDATED,

        @ConfigKey("notConnected")
        NOT_CONNECTED,

        @ConfigKey("unknown")
        UNKNOWN,
    }
}
