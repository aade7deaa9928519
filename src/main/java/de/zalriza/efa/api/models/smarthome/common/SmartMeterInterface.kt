/*
 * Pairs a required generic state with an optional list of smart meter states.
 */
package de.zalriza.efa.api.models.smarthome.common

data class SmartMeterInterface(
    var state: GenericState,
    var smartMeterStates: List<SmartMeterState>? = null
)
