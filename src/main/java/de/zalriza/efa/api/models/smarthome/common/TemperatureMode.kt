/*
 * Offers four temperature modes as enum constants: TEMPERATURE, ON, OFF and UNKNOWN.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class TemperatureMode {
    TEMPERATURE,
    ON,
    OFF,
    UNKNOWN
}
