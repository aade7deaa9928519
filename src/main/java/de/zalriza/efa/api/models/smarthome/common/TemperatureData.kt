package de.zalriza.efa.api.models.smarthome.common

/**
 * celsius may be null, for example when the mode is ON or OFF.
 */
data class TemperatureData(
    val mode: TemperatureMode? = null, // Mode of the temperature
    val celsius: Float? = null // Temperature value in °C
)
