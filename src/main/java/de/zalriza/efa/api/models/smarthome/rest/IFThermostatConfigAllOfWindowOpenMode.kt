/*
 * Describes a thermostat's window-open mode configuration for Gson: whether the mode is enabled,
 * two integer timing values, and whether an internal or an external sensor is used. It also holds
 * the internal sensitivity, or the available and chosen external sensor ids. Two nested enums hold
 * the allowed mode and sensitivity strings.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

/**
 * All properties are nullable with null defaults, so a partial object can be built by naming only
 * the fields to set.
 */
public data class IFThermostatConfigAllOfWindowOpenMode(

    @field:ConfigKey("enabled")
    val enabled: kotlin.Boolean? = null,

    @field:ConfigKey("endTime")
    val endTime: kotlin.Int? = null,

    @field:ConfigKey("sensorMode")
    val sensorMode: IFThermostatConfigAllOfWindowOpenMode.SensorMode? = null,

    @field:ConfigKey("internalSensitivity")
    val internalSensitivity: IFThermostatConfigAllOfWindowOpenMode.InternalSensitivity? = null,

    @field:ConfigKey("internalDuration")
    val internalDuration: kotlin.Int? = null,

    @field:ConfigKey("externalAvailableSensors")
    val externalAvailableSensors: List<kotlin.String>? = null,

    @field:ConfigKey("externalSensorUids")
    val externalSensorUids: List<kotlin.String>? = null

) : java.io.Serializable {

    /**
     * Values: internal,external
     */
    public enum class SensorMode {
    
        @ConfigKey("internal")
        INTERNAL,
    
        @ConfigKey("external")
        EXTERNAL,
    
    }

    /**
     * Values: low,medium,high,unknown
     */
    public enum class InternalSensitivity {
    
        /**
         * Each constant maps to its lowercase JSON string, and UNKNOWN gives the value unknown a
         * constant of its own beside the three levels.
         */
        @ConfigKey("low")
        LOW,
    
        @ConfigKey("medium")
        MEDIUM,
    
        @ConfigKey("high")
        HIGH,
    
        @ConfigKey("unknown")
        UNKNOWN,
    
    }



}
