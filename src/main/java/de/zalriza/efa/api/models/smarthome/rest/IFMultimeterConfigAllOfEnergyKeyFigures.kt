/*
 * Holds the two optional decimal figures nested under the energyKeyFigures key of
 * IFMultimeterConfig.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable
import java.math.BigDecimal

/**
 * BigDecimal equality takes scale into account, so 0.30 and 0.3 make two instances unequal.
 */
data class IFMultimeterConfigAllOfEnergyKeyFigures(
  @ConfigKey("electricityRate") private val electricityRate: BigDecimal? = null,
  @ConfigKey("co2emmissions") private val co2emmissions: BigDecimal? = null
) : Serializable
