/*
 * Serializable Gson model of a fixed active period. It holds start and end dates plus start and
 * end times within each day, all nullable Ints.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperActivePeriodAlertButtonFixedActivePeriod(
    @c_2("startDate") val startDate: Int? = null,
    @c_2("endDate") val endDate: Int? = null,
    @c_2("startTimePerDay") val startTimePerDay: Int? = null,
    @c_2("endTimePerDay") val endTimePerDay: Int? = null
) : Serializable
