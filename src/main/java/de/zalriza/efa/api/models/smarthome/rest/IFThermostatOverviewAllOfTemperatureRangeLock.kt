package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Temperature range lock values
 */

data class IFThermostatOverviewAllOfTemperatureRangeLock (

    @ConfigKey("minimum")
    val minimum: HelperTemperature? = null,

    @ConfigKey("maximum")
    val maximum: HelperTemperature? = null,

    @ConfigKey("isTemperatureLock")
    val isTemperatureLock: Boolean? = null

    ) : Serializable {

}
