/*
 * Maps lowercase JSON destination-mode strings to enum constants through Gson's SerializedName
 * annotation, imported as c_2.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2

/**
 * Possible destination modes.
 */
enum class HelperDestinationMode {
    @c_2("disabled")
    DISABLED,

    @c_2("units")
    UNITS,

    @c_2("templates")
    TEMPLATES,

    @c_2("unknown")
    UNKNOWN,
}
