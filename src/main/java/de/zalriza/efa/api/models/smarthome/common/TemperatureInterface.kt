/*
 * Holds an optional Celsius reading and an optional generic state, both defaulting to null.
 */
package de.zalriza.efa.api.models.smarthome.common

data class TemperatureInterface(
    val celsius: Float? = null,
    val state: GenericState? = null
)
