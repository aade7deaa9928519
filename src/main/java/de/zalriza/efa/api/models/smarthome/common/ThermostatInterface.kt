/*
 * Holds a thermostat's reported values as an immutable data class in which every property is
 * nullable and defaults to null, so it can be built from any subset of fields.
 */
package de.zalriza.efa.api.models.smarthome.common

/**
 * Temperatures use TemperatureData, boost and windowOpen share SpecialModeData, and
 * thermostatState takes a ThermostatState enum value.
 */
data class ThermostatInterface(
    val thermostatState: ThermostatState? = null,
    val setPointTemperature: TemperatureData? = null,
    val boost: SpecialModeData? = null,
    val windowOpen: SpecialModeData? = null,
    val isAdaptiveHeatingRunning: Boolean? = null,
    val isHolidayActive: Boolean? = null,
    val isSummertimeActive: Boolean? = null,
    val nextChange: NextChangeData? = null,
    val reducedTemperature: TemperatureData? = null,
    val comfortTemperature: TemperatureData? = null,
    val isLockedDeviceLocal: Boolean? = null,
    val isLockedDeviceApi: Boolean? = null,
    val state: GenericState? = null,
    val temperatureRangeLock: RangeLogData? = null,
    val isAdaptiveHeatingEnabled: Boolean? = null
)
