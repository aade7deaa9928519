/*
 * Holds a single daily time value, which can be changed after creation and is 0 by default.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class HelperBaseTimerDailyObj(
    @ConfigKey("time") var time: Int = 0,

) : Serializable
