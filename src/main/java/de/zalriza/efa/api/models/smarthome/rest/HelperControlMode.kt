/*
 * Maps lowercase JSON mode strings to enum constants through Gson's SerializedName annotation,
 * imported here as c_2.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2

/**
 * Possible control modes.
 */
enum class HelperControlMode {
    @c_2("off")
    OFF,

    @c_2("on")
    ON,

    @c_2("toggle")
    TOGGLE,

    @c_2("unknown")
    UNKNOWN,
}
