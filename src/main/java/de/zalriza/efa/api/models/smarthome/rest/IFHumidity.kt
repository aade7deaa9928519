/*
 * Gson model of a humidity reading: its required generic state and the relative humidity as a
 * nullable whole number.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFHumidity(
    @ConfigKey("state")
    private var state: StateGenericState,
    @ConfigKey("relativeHumidity")
    private var relativeHumidity: Int?,
): Serializable
