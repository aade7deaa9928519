/*
 * Models a thermostat's configuration and current state as read by Gson. Each field takes the JSON
 * key named in its annotation, and a key missing from the input leaves its field null. The only
 * exception is state, which is lateinit; every other field is nullable. The hand-written equals,
 * hashCode and toString each read all twenty-one fields in the same order, so a new field must be
 * added to all three to keep equal objects hashing alike.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

class IFThermostatConfig() : Serializable {

    @c_2(value = "state")
    private lateinit var state: StateGenericState

    @c_2(value = "thermostatState")
    private var thermostatState: StateThermostatState? = null

    @c_2(value = "setPointTemperature")
    private var setPointTemperature: HelperTemperature? = null

    /**
     * Nullable Booleans keep three cases apart (true, false and absent), and equals treats null as
     * different from false.
     */
    @c_2(value = "isAdaptiveRunning")
    private var isAdaptiveRunning: Boolean? = null

    @c_2(value = "isHolidayActive")
    private var isHolidayActive: Boolean? = null

    @c_2(value = "isSummertimeActive")
    private var isSummertimeActive: Boolean? = null

    @c_2(value = "nextChange")
    private var nextChange: HelperNextChange? = null

    @c_2(value = "reducedTemperature")
    private var reducedTemperature: HelperTemperature? = null

    @c_2(value = "comfortTemperature")
    private var comfortTemperature: HelperTemperature? = null

    @c_2(value = "boost")
    private var boost: HelperSpecialModeThermostat? = null

    @c_2(value = "windowOpenMode")
    private var windowOpenMode: IFThermostatConfigAllOfWindowOpenMode? = null

    @c_2(value = "temperatureOffset")
    private var temperatureOffset: IFThermostatConfigAllOfTemperatureOffset? = null

    @c_2(value = "lockedDeviceLocalEnabled")
    private var lockedDeviceLocalEnabled: Boolean? = null

    @c_2(value = "lockedDeviceApiEnabled")
    private var lockedDeviceApiEnabled: Boolean? = null

    @c_2(value = "temperatureRangeLock")
    private var temperatureRangeLock: IFThermostatConfigAllOfTemperatureRangeLock? = null

    @c_2(value = "adaptiveHeatingModeEnabled")
    private var adaptiveHeatingModeEnabled: Boolean? = null

    @c_2(value = "summerPeriod")
    private var summerPeriod: HelperSummerPeriod? = null

    @c_2(value = "holidayPeriods")
    private var holidayPeriods: HelperHolidayPeriods? = null

    @c_2(value = "isRemoteInstallationSupported")
    private var isRemoteInstallationSupported: Boolean? = null

    @c_2(value = "triggerRemoteInstallationCommands")
    private var triggerRemoteInstallationCommands: TriggerRemoteInstallationCommands? = null

    /**
     * Compared and hashed as a List, so order and every element count: [a, b] differs from [b, a].
     */
    @c_2(value = "temperatureSteps")
    private var temperatureSteps: List<HelperTemperature>? = null

    /**
     * Gson reads and writes these constants under the camel-case names in their annotations rather
     * than the constant names. A JSON string matching neither leaves
     * triggerRemoteInstallationCommands null.
     */
    enum class TriggerRemoteInstallationCommands {

        @c_2(value = "mountingPosition")
        MOUNTING_POSITION,

        @c_2(value = "adapt")
        ADAPT
    }

    /**
     * Returns true at once for the same instance and false for any other type. It then compares
     * fields one by one with ==, which counts two nulls as equal, and stops at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IFThermostatConfig) return false

        if (state != other.state) return false
        if (thermostatState != other.thermostatState) return false
        if (setPointTemperature != other.setPointTemperature) return false
        if (isAdaptiveRunning != other.isAdaptiveRunning) return false
        if (isHolidayActive != other.isHolidayActive) return false
        if (isSummertimeActive != other.isSummertimeActive) return false
        if (nextChange != other.nextChange) return false
        if (reducedTemperature != other.reducedTemperature) return false
        if (comfortTemperature != other.comfortTemperature) return false
        if (boost != other.boost) return false
        if (windowOpenMode != other.windowOpenMode) return false
        if (temperatureOffset != other.temperatureOffset) return false
        if (lockedDeviceLocalEnabled != other.lockedDeviceLocalEnabled) return false
        if (lockedDeviceApiEnabled != other.lockedDeviceApiEnabled) return false
        if (temperatureRangeLock != other.temperatureRangeLock) return false
        if (adaptiveHeatingModeEnabled != other.adaptiveHeatingModeEnabled) return false
        if (summerPeriod != other.summerPeriod) return false
        if (holidayPeriods != other.holidayPeriods) return false
        if (isRemoteInstallationSupported != other.isRemoteInstallationSupported) return false
        if (triggerRemoteInstallationCommands != other.triggerRemoteInstallationCommands) return false
        if (temperatureSteps != other.temperatureSteps) return false

        return true
    }

    /**
     * Folds each field into a running total with the usual 31 multiplier, adding 0 for a null
     * field, and Int overflow wraps silently. With state hashing to h and every other field null,
     * each of the twenty steps multiplies by 31, giving h * 31^20 wrapped to Int. Because it
     * starts from state, it shares the unset-lateinit exception with equals.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + (thermostatState?.hashCode() ?: 0)
        result = 31 * result + (setPointTemperature?.hashCode() ?: 0)
        result = 31 * result + (isAdaptiveRunning?.hashCode() ?: 0)
        result = 31 * result + (isHolidayActive?.hashCode() ?: 0)
        result = 31 * result + (isSummertimeActive?.hashCode() ?: 0)
        result = 31 * result + (nextChange?.hashCode() ?: 0)
        result = 31 * result + (reducedTemperature?.hashCode() ?: 0)
        result = 31 * result + (comfortTemperature?.hashCode() ?: 0)
        result = 31 * result + (boost?.hashCode() ?: 0)
        result = 31 * result + (windowOpenMode?.hashCode() ?: 0)
        result = 31 * result + (temperatureOffset?.hashCode() ?: 0)
        result = 31 * result + (lockedDeviceLocalEnabled?.hashCode() ?: 0)
        result = 31 * result + (lockedDeviceApiEnabled?.hashCode() ?: 0)
        result = 31 * result + (temperatureRangeLock?.hashCode() ?: 0)
        result = 31 * result + (adaptiveHeatingModeEnabled?.hashCode() ?: 0)
        result = 31 * result + (summerPeriod?.hashCode() ?: 0)
        result = 31 * result + (holidayPeriods?.hashCode() ?: 0)
        result = 31 * result + (isRemoteInstallationSupported?.hashCode() ?: 0)
        result = 31 * result + (triggerRemoteInstallationCommands?.hashCode() ?: 0)
        result = 31 * result + (temperatureSteps?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field by name in declaration order. Nested values appear through their own
     * toString, and null fields print as null.
     */
    override fun toString(): String {
        return "IFThermostatConfig(state=$state, thermostatState=$thermostatState, setPointTemperature=$setPointTemperature, isAdaptiveRunning=$isAdaptiveRunning, isHolidayActive=$isHolidayActive, isSummertimeActive=$isSummertimeActive, nextChange=$nextChange, reducedTemperature=$reducedTemperature, comfortTemperature=$comfortTemperature, boost=$boost, windowOpenMode=$windowOpenMode, temperatureOffset=$temperatureOffset, lockedDeviceLocalEnabled=$lockedDeviceLocalEnabled, lockedDeviceApiEnabled=$lockedDeviceApiEnabled, temperatureRangeLock=$temperatureRangeLock, adaptiveHeatingModeEnabled=$adaptiveHeatingModeEnabled, summerPeriod=$summerPeriod, holidayPeriods=$holidayPeriods, isRemoteInstallationSupported=$isRemoteInstallationSupported, triggerRemoteInstallationCommands=$triggerRemoteInstallationCommands, temperatureSteps=$temperatureSteps)"
    }
}
