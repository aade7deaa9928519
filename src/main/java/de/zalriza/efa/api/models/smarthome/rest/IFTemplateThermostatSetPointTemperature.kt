package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable
import java.math.BigDecimal

/**
 * Zieltemperatur
 *
 * @property mode Art des Ziels
 * * `temperature`: Temperatur
 * * `on`: Ein
 * * `off`: Aus
 * * `comfort`: Heizen
 * * `reduced`: Absenken
 * * `relative`: Relativ
 * * `unknown`: Unbekannt
 * @property celsius Einstellung von celsius
 * @property relativeCelsius Einstellung von relativeCelsius
 * */
data class IFTemplateThermostatSetPointTemperature (
    @ConfigKey("mode") private var mode: Mode,
    @ConfigKey("celsius") private var celsius: BigDecimal?,
    @ConfigKey("relativeCelsius") private var relativeCelsius: BigDecimal?
) : Serializable {
    /**
     * mode is required, but celsius and relativeCelsius stay nullable whichever constant is
     * chosen. This class does not tie TEMPERATURE or RELATIVE to either value.
     */
    enum class Mode {
        @ConfigKey("temperature") TEMPERATURE,
        @ConfigKey("on") ON,
        @ConfigKey("off") OFF,
        @ConfigKey("comfort") COMFORT,
        @ConfigKey("reduced") REDUCED,
        @ConfigKey("relative") RELATIVE,
        @ConfigKey("unknown") UNKNOWN
    }
}
