/*
 * Holds electricity rate and CO2 figures as BigDecimal, so decimal values keep their exact digits.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class IFMultimeterAllOfEnergyKeyFigures(
    @ConfigKey("electricityRate")
    val electricityRate: BigDecimal? = null,

    @ConfigKey("co2emmissions")
    val co2emmissions: BigDecimal? = null
): Serializable
