/*
 * Gson model of a colour-control unit's settings: a required generic state, the current
 * hue/saturation colour, colour temperature, active preset and colour modes, plus the avmPresets
 * field. Its nested enums are separate types from the same-named ones in IFColorControlOverview,
 * so values cannot be passed between the two.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFColorControlConfig(
    @ConfigKey("state")
    private var state: StateGenericState,
    @ConfigKey("hsColor")
    private var hsColor: HelperHsColor?,
    @ConfigKey("colorTemperature")
    private var colorTemperature: Int?,
    @ConfigKey("activeHsColorPreset")
    private var activeHsColorPreset: HelperActiveHsColorPreset?,
    @ConfigKey("currentColorMode")
    private var currentColorMode: CurrentColorMode?,
    @ConfigKey("supportedColorModes")
    private var supportedColorModes: List<SupportedColorModes>?,
    @ConfigKey("avmPresets")
    private var avmPresets: HelperAvmPresets?,
): Serializable {
    /**
     * Gson matches the JSON strings in ConfigKey to these constants. Any other string reads as
     * null, so UNKNOWN matches only the literal "unknown".
     */
    enum class CurrentColorMode {
        @ConfigKey("hueSaturation")
        HUE_SATURATION,

        @ConfigKey("temperature")
        TEMPERATURE,

        @ConfigKey("unknown")
        UNKNOWN,
    }

    /**
     * Each list entry is read the same way, so an unrecognised mode string becomes a null element.
     */
    enum class SupportedColorModes {
        @ConfigKey("hueSaturation")
        HUE_SATURATION,

        @ConfigKey("temperature")
        TEMPERATURE,

        @ConfigKey("unknown")
        UNKNOWN,
    }
}
