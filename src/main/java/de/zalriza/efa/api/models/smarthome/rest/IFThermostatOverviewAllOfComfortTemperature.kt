/*
 * Holds a thermostat's comfort temperature setting for Gson: a required mode and an optional
 * temperature in degrees Celsius held as a BigDecimal.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

public data class IFThermostatOverviewAllOfComfortTemperature(

    @field:ConfigKey("mode")
    var mode: IFThermostatOverviewAllOfComfortTemperature.Mode,

    @field:ConfigKey("celsius")
    var celsius: java.math.BigDecimal?

) : java.io.Serializable {

    /**
     * Values: temperature,on,off,unknown
     */
    public enum class Mode {
    
        /**
         * Each of the four constants maps to its lowercase JSON string through ConfigKey.
         */
        @ConfigKey("temperature")
        TEMPERATURE,
    
        @ConfigKey("on")
        ON,
    
        @ConfigKey("off")
        OFF,
    
        @ConfigKey("unknown")
        UNKNOWN,
    
    }



}
