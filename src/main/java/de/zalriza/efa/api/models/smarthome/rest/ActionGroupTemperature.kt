/*
 * Selects which temperature threshold a group action targets, with Gson mapping each constant from
 * its annotated JSON string.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

enum class ActionGroupTemperature {
    @ConfigKey("upperThreshold")
    UPPER_THRESHOLD,
    @ConfigKey("lowerThreshold")
    LOWER_THRESHOLD,
    @ConfigKey("unknown")
    UNKNOWN,
}
