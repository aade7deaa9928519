package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Get an overview of your smart home environment
 */
data class EndpointOverview(
	@ConfigKey("devices")
	val devices: List<EndpointOverviewMultipleDevices>,

	@ConfigKey("units")
	val units: List<EndpointOverviewMultipleUnits>,

	@ConfigKey("groups")
	val groups: List<EndpointOverviewGroup>,

	@ConfigKey("triggers")
	val triggers: List<EndpointOverviewTrigger>,

	@ConfigKey("templates")
	val templates: List<EndpointOverviewGetTemplate>,

	@ConfigKey("globals")
	val globals: EndpointOverviewGlobals,
) : Serializable {
	
}
