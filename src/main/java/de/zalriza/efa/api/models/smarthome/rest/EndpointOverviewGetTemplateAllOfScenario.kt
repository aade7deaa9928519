package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Will return if this template is of &#x60;type&#x60; &#x60;scenario&#x60;
 */
data class EndpointOverviewGetTemplateAllOfScenario(
	/**
	 * A list of icon IDs of this scenario
	 */
	@ConfigKey("icons")
	val icons: List<Int>,

	/**
	 * A list of template UIDs which are included in this scenario
	 */
	@ConfigKey("templateUids")
	val templateUids: List<String>,

	/**
	 * Return the type of the scenario.
	 */
	@ConfigKey("type")
	val type: TypeScenarioType? = null,
) : Serializable {
	
}
