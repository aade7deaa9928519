/*
 * Holiday range with required integer start and end times and an optional deleteAfterEndActive
 * flag, mapped through Gson names.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperPeriodHolidayRange (
    @c_2("startTime")
    var startTime: Int,

    @c_2("endTime")
    var endTime: Int,

    @c_2("deleteAfterEndActive")
    var deleteAfterEndActive: Boolean? = null,
) : Serializable
