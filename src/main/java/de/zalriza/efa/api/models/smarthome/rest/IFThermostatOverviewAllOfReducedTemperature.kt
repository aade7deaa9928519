/*
 * Holds a thermostat's reduced-temperature setting as mapped by Gson: a mode plus an optional
 * Celsius value.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable
import java.math.BigDecimal

/**
 * ReducedTemperature
 */

data class IFThermostatOverviewAllOfReducedTemperature (
    /* devicemode like absent or presenceDependent */
    @ConfigKey("mode")
    var mode: Mode,
    /* actual temperature */
    @ConfigKey("celsius")
    var celsius: BigDecimal? = null,

    ) : Serializable {


    /**
     * Gson reads and writes each constant under its annotated lowercase name, such as
     * "temperature", not the constant's own name.
     */
    enum class Mode {
        @ConfigKey("temperature") TEMPERATURE,

        @ConfigKey("on") ON,

        @ConfigKey("off") OFF,

        @ConfigKey("unknown") UNKNOWN;

    }

}
