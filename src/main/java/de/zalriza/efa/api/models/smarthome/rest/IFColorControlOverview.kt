/*
 * Gson model of a colour-control unit's status. It has the same fields as IFColorControlConfig
 * except avmPresets, and it declares its own copies of both enums.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFColorControlOverview(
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
):Serializable {
    /**
     * Only the exact strings in ConfigKey map to constants. Any other value reads as null, not as
     * UNKNOWN.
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
     * A mode string Gson does not recognise leaves a null entry in the list.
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
