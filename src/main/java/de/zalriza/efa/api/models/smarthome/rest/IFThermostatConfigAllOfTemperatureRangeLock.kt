/*
 * Holds a thermostat's temperature range lock settings for Gson: an optional minimum and maximum
 * temperature plus two optional flags.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Every property defaults to null, so Kotlin callers can build an instance by naming only the
 * fields they set.
 */
data class IFThermostatConfigAllOfTemperatureRangeLock(
    @field:ConfigKey("minimum")
    val minimum: HelperTemperature? = null,

    @field:ConfigKey("maximum")
    val maximum: HelperTemperature? = null,

    @field:ConfigKey("temperatureLockEnabled")
    val temperatureLockEnabled: kotlin.Boolean? = null,

    @field:ConfigKey("enabled")
    val enabled: kotlin.Boolean? = null
) : Serializable
