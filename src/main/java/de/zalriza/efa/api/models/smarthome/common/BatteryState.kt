/*
 * Battery status has only two values: KNOWN or UNKNOWN.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class BatteryState {
    KNOWN,
    UNKNOWN
}
