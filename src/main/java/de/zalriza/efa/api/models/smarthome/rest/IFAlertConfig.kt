/*
 * Alert configuration object mapped to JSON through Gson. state is the only constructor parameter
 * without a default, so it must be given when building an instance in Kotlin, while every other
 * setting is a nullable, mutable var. Its first three fields have the same keys and types as those
 * in IFAlertOverview.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFAlertConfig (
	@ConfigKey(value = "state")
	var state: StateGenericState,
	@ConfigKey(value = "alerts")
	var alerts: List<TypeAlertTypeDefinitions>? = null,
	@ConfigKey(value = "lastAlertTime")
	var lastAlertTime: Int? = null,
	@ConfigKey(value = "activePeriod")
	var activePeriod: HelperActivePeriodAlertButton? = null,
	@ConfigKey(value = "destinationMode")
	var destinationMode: HelperDestinationMode? = null,
	@ConfigKey(value = "destinationUids")
	var destinationUids: List<String>? = null,
	@ConfigKey(value = "availableTemplates")
	var availableTemplates: List<String>? = null,
	@ConfigKey(value = "availableUnits")
	var availableUnits: List<String>? = null,
	@ConfigKey(value = "thermostatDestinationUids")
	var thermostatDestinationUids: List<String>? = null,
	@ConfigKey(value = "availableThermostats")
	var availableThermostats: List<String>? = null,
	@ConfigKey(value = "controlMode")
	var controlMode: ControlMode? = null,
	@ConfigKey(value = "switchDuration")
	var switchDuration: HelperSwitchDurationWithSensor? = null
) : Serializable {

	/**
	 * Maps three states to "off", "on" and "unknown", and UNKNOWN is a named value of its own
	 * rather than a null.
	 */
	enum class ControlMode {
		@ConfigKey(value = "off") OFF,
		@ConfigKey(value = "on") ON,
		@ConfigKey(value = "unknown") UNKNOWN
	}
}
