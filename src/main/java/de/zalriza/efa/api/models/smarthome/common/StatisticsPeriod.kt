/*
 * Lists periods from HOUR to TWO_YEARS, plus UNKNOWN, as enum constants.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class StatisticsPeriod {
    HOUR,
    DAY,
    WEEK,
    MONTH,
    YEAR,
    TWO_YEARS,
    UNKNOWN
}
