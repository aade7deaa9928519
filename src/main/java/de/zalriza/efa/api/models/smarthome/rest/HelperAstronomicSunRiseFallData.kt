/*
 * Serializable Gson model pairing an enabled flag with optional turn-on and turn-off rules. No
 * parameter has a default, so all three must be passed.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperAstronomicSunRiseFallData(
    @c_2("enabled") var enabled: Boolean,
    @c_2("turnOn") var turnOn: HelperAstronomicSunRiseFallTurnOn?,
    @c_2("turnOff") var turnOff: HelperAstronomicSunRiseFallTurnOff?
) : Serializable
