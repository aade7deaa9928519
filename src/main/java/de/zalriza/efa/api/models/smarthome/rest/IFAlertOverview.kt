/*
 * Reduced alert view holding the state, the alert list and lastAlertTime under the same JSON keys
 * and types as the first three fields of IFAlertConfig.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFAlertOverview (
	@ConfigKey(value = "state")
	var state: StateGenericState,
	@ConfigKey(value = "alerts")
	var alerts: List<TypeAlertTypeDefinitions>? = null,
	@ConfigKey(value = "lastAlertTime")
	var lastAlertTime: Int? = null
) : Serializable
