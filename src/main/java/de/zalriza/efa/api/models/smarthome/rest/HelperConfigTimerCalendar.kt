/*
 * Carries a named calendar entry's optional light settings (colour temperature, hsColor and
 * level), and each one stays null when its JSON key is missing.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperConfigTimerCalendar(
    @c_2("colorTemperature") val colorTemperature: Int? = null,
    @c_2("hsColor") val hsColor: ActionHsColor? = null,
    @c_2("level") val level: Int? = null,
    @c_2("name") val name: String? = null
) : Serializable
