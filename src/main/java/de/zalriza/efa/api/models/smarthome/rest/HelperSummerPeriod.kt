/*
 * Gson-mapped summer period setting: a required enabled flag plus optional start and end times.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperSummerPeriod (

    @c_2("enabled") var enabled: Boolean,
    @c_2("startTime") var startTime: Int? = null,
    @c_2("endTime") var endTime: Int? = null,
) :
    Serializable
