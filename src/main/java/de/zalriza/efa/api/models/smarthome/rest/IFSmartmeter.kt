/*
 * Carries a smart meter's status: a generic state plus an optional list of meter conditions, each
 * read from a JSON string by the constants' ConfigKey names.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class IFSmartmeter() : Serializable {
    /**
     * Null and an empty list are different values here: equals tells them apart, and hashCode adds
     * 0 for null but 1 for an empty list. List equality also depends on element order.
     */
    @ConfigKey("smartmeterState")
    private var smartmeterState: List<SmartmeterState>? = null

    @ConfigKey("state")
    private lateinit var state: StateGenericState

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFSmartmeter)
            return false

        if(this.state !== other.state) return false
        if(this.smartmeterState != other.smartmeterState) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + (smartmeterState?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IFSmartmeter(" +
    "state=$state, " +
    "smartmeterState=$smartmeterState" +
    ")"

    /**
     * Values: reducedResolution,noValidData,noData,temporaryNoData,newMeterDetected,scatteredLight
     *
     * Values: REDUCED_RESOLUTION,NO_VALID_DATA,NO_DATA,TEMPORARY_NO_DATA,NEW_METER_DETECTED,SCATTERED_LIGHT
     */
    enum class SmartmeterState {
        /**
         * Gson writes each constant as its ConfigKey string and reads that string back. A string
         * not listed here is read as null.
         */
        @ConfigKey("reducedResolution") REDUCED_RESOLUTION,
        @ConfigKey("noValidData") NO_VALID_DATA,
        @ConfigKey("noData") NO_DATA,
        @ConfigKey("temporaryNoData") TEMPORARY_NO_DATA,
        @ConfigKey("newMeterDetected") NEW_METER_DETECTED,
        @ConfigKey("scatteredLight") SCATTERED_LIGHT
    }
}
