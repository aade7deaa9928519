package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Period of noise control. Every field is optional and defaults to null, so a payload that leaves
 * one out still deserializes, and callers must handle null for each.
 */
data class HelperNoiseControlFixedActivePeriod (
    /**(Optional) day of start */
    @c_2("startDate")
    val startDate: Int? = null,

    /**(Optional) day of end */
    @c_2("endDate")
    val endDate: Int? = null,

    /**(Optional) time of day at which each day within the period begins */
    @c_2("startTimePerDay")
    val startTimePerDay: Int? = null,

    /**(Optional) time of day at which each day within the period ends */
    @c_2("endTimePerDay")
    val endTimePerDay: Int? = null,

    /**(Optional) specifies whether the set period is enabled or disabled. */
    @c_2("enabled")
    val enabled: Boolean? = null,
) : Serializable
