/*
 * Holds one mutable time, and a missing JSON key leaves it at 0.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperConfigTimerDailyObj(
    @c_2("time") var time: Int = 0
) : Serializable
