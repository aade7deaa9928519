/*
 * Carries one thermostat's overview as Gson maps it: its generic and thermostat state, the set
 * point, and the adaptive, holiday and summertime flags. It also holds the next scheduled change,
 * the boost and window-open modes, the reduced and comfort temperatures, the local and API lock
 * flags, the range lock and a list of temperature steps. Boost and window-open mode share the
 * HelperSpecialModeThermostat type, and the nested values are other models from this package.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Only state is non-null in Kotlin, while every other property is nullable with no default, so
 * Kotlin callers must pass each one, even if only as null.
 */
data class IFThermostatOverview(@field:ConfigKey("state")

    var state: StateGenericState,

    @field:ConfigKey("thermostatState")
    var thermostatState: StateThermostatState?,

    @field:ConfigKey("setPointTemperature")
    var setPointTemperature: HelperTemperature?,

    @field:ConfigKey("isAdaptiveRunning")
    var isAdaptiveRunning: Boolean?,

    @field:ConfigKey("isHolidayActive")
    var isHolidayActive: Boolean?,

    @field:ConfigKey("isSummertimeActive")
    var isSummertimeActive: Boolean?,

    @field:ConfigKey("nextChange")
    var nextChange: HelperNextChange?,

    @field:ConfigKey("boost")
    var boost: HelperSpecialModeThermostat?,

    @field:ConfigKey("windowOpenMode")
    var windowOpenMode: HelperSpecialModeThermostat?,

    @field:ConfigKey("reducedTemperature")
    var reducedTemperature: IFThermostatOverviewAllOfReducedTemperature?,

    @field:ConfigKey("comfortTemperature")
    var comfortTemperature: IFThermostatOverviewAllOfComfortTemperature?,

    @field:ConfigKey("isLockedDeviceLocal")
    var isLockedDeviceLocal: Boolean?,

    @field:ConfigKey("isLockedDeviceApi")
    var isLockedDeviceApi: Boolean?,

    @field:ConfigKey("temperatureRangeLock")
    var temperatureRangeLock: IFThermostatOverviewAllOfTemperatureRangeLock?,

    @field:ConfigKey("temperatureSteps")
    var temperatureSteps: List<HelperTemperature>?
) : Serializable
