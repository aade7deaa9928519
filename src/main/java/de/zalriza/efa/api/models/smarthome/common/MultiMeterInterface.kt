package de.zalriza.efa.api.models.smarthome.common

/**
 * Interface to energy meters
 *
 * @property[power] Actual power requirements
 * @property[voltage] Voltage measurements
 * @property[current] Current requirements
 * @property[energy] Energy consumption (total)
 * @property[state] Status information about the consumption / energy consumption.
 */
data class MultiMeterInterface(val power: Int? = null,
                               val voltage: Int? = null,
                               val current: Int? = null,
                               val energy: Int? = null,
                               val state: GenericState? = null)
