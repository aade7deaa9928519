/*
 * Has the same fields and Mode constants as HelperTemperature, but as a separate type the two
 * cannot be passed for each other without conversion.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable
import java.math.BigDecimal

data class HelperTemperatureChange (

    @c_2("mode") var mode: Mode,
    /** Temperatur in °C als Dezimalzahl. */
    @c_2("celsius") var celsius: BigDecimal? = null,
) :
    Serializable {

    enum class Mode {

        @c_2("temperature") TEMPERATURE,
        @c_2("on") ON,
        @c_2("off") OFF,
        @c_2("unknown") UNKNOWN
    }
}
