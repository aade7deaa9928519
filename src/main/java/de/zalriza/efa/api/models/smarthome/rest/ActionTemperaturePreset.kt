/*
 * Chooses between the comfort and reduced temperature presets, with Gson mapping each from its
 * JSON string.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

enum class ActionTemperaturePreset {
    @ConfigKey("comfort")
    COMFORT,
    @ConfigKey("reduced")
    REDUCED,
    @ConfigKey("unknown")
    UNKNOWN,
}
