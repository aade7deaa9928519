/*
 * Describes a temperature action as a mode plus an optional Celsius value, both bound to JSON keys
 * through the Gson SerializedName alias.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable
import java.math.BigDecimal

data class ActionTemperature (
    @ConfigKey("mode")
    private var mode: Mode,

    @ConfigKey("celsius")
    private var celsius: BigDecimal?
): Serializable {
    enum class Mode {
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
