/*
 * Alert kinds, with UNKNOWN and NONE kept as separate constants.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class AlertType {
    UNKNOWN,
    ALERT,
    OPEN,
    CLOSED,
    TEMPERATURE,
    OBSTACLE,
    MOTION,
    SMOKE,
    GAS,
    FLOOD,
    GLASS_BREAK,
    VIBRATION,
    NONE
}
