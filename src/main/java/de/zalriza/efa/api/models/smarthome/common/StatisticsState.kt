/*
 * Marks statistics as VALID, OUTDATED, NOT_CONNECTED or UNKNOWN with four constants.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class StatisticsState {
    VALID,
    OUTDATED,
    NOT_CONNECTED,
    UNKNOWN
}
