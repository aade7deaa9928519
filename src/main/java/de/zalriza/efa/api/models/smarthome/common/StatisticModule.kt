/*
 * Holds a required list of integer values; interval and count default to zero, the rest to null.
 */
package de.zalriza.efa.api.models.smarthome.common

data class StatisticModule(
    var values: List<Int>,
    var statisticsState: StatisticsState? = null,
    var period: StatisticsPeriod? = null,
    var interval: Int = 0,
    var count: Int = 0,
    var dataTime: Int? = null
)
