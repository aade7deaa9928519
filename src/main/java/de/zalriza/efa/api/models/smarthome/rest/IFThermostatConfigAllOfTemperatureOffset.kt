/*
 * Holds a thermostat's temperature offset settings as Gson reads and writes them: a required
 * sensor mode, an optional internal offset, and the available external sensors with the one
 * chosen.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

public data class IFThermostatConfigAllOfTemperatureOffset(

    @field:ConfigKey("sensorMode")
    var sensorMode: IFThermostatConfigAllOfTemperatureOffset.SensorMode,

    @field:ConfigKey("internalOffset")
    var internalOffset: java.math.BigDecimal?,

    @field:ConfigKey("externalAvailableSensors")
    var externalAvailableSensors: List<kotlin.String>?,

    @field:ConfigKey("externalSensorUid")
    var externalSensorUid: kotlin.String?

) : java.io.Serializable {

    /**
     * Values: internal,external
     */
    public enum class SensorMode {
    
        /**
         * Gson matches each constant to the lowercase JSON string given by SerializedName, which
         * is imported here as ConfigKey, rather than to the constant's own name.
         */
        @ConfigKey("internal")
        INTERNAL,
    
        @ConfigKey("external")
        EXTERNAL,
    
    }



}
