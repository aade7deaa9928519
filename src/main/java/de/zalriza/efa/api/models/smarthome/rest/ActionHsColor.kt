/*
 * Holds a hue and saturation pair that Gson reads and writes under the annotated JSON keys.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class ActionHsColor (
    @ConfigKey("hue")
    private var hue: Int,

    @ConfigKey("saturation")
    private var saturation: Int
): Serializable
