/*
 * Power-on behaviour as a list of modes, an optional color and an optional level, all nullable and
 * defaulting to null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperPowerOnBehaviour(
        /**Modes after power on.*/
        @c_2("modes")
        val modes: List<Modes>? = null,
        @c_2("color")
        val color: HelperPowerOnBehaviourColor? = null,
        @c_2("level")
        val level: Int? = null
): Serializable {
    /**
     * Gson matches each constant by its annotation, so "lastState" becomes LAST_STATE.
     */
    enum class Modes {
        @c_2("off")
        OFF,
        @c_2("on")
        ON,
        @c_2("lastState")
        LAST_STATE,
        @c_2("level")
        LEVEL,
        @c_2("colorTemperature")
        COLOR_TEMPERATURE,
        @c_2("hsColor")
        HS_COLOR
    }
}
