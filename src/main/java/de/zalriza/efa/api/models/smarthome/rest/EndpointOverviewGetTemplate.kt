package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Get a template / scenario which is a combination of features to trigger on the smart home device
 */
data class EndpointOverviewGetTemplate(
	/**
	 * Unique AVM template identifier
	 */
	@ConfigKey("UID")
	val UID: String,

	/**
	 * AIN of the template or scenario
	 */
	@ConfigKey("ain")
	val ain: String,

	/**
	 * Name of the template or scenario
	 */
	@ConfigKey("name")
	val name: String,

	/**
	 * The list of all node parameter types this template can be applied to
	 */
	@ConfigKey("applyType")
	val applyType: List<TypeApplyTypeDefinitions>,

	@ConfigKey("template")
	val template: EndpointOverviewGetTemplateAllOfTemplate? = null,

	@ConfigKey("scenario")
	val scenario: EndpointOverviewGetTemplateAllOfScenario? = null,
) : Serializable {
	
}
