package de.zalriza.efa.api.models.smarthome.common

/**
 * Every field is optional, so a lock flag can arrive without any bounds.
 */
data class RangeLogData(
    val minimum: TemperatureData? = null, // Minimum temperature value
    val maximum: TemperatureData? = null, // Maximum temperature value
    val isTemperatureLock: Boolean? = null // Is temperature lock active
)
