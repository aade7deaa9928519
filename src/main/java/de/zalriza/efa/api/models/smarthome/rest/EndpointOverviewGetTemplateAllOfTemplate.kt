package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Will return if this template is of &#x60;type&#x60; &#x60;template&#x60;
 */
data class EndpointOverviewGetTemplateAllOfTemplate(
	/**
	 * A list of unit UIDs which are combined into this template.
	 */
	@ConfigKey("memberUnitUids")
	val memberUnitUids: List<String>,

	/**
	 * Boolean indicator if this template was created using the AVM auto-template-generator.
	 */
	@ConfigKey("isAutoCreated")
	val isAutoCreated: Boolean,

	/**
	 * The type of the units this template has been created from.
	 */
	@ConfigKey("memberType")
	val memberType: HelperTemplateMemberType? = null,
) : Serializable {
	
}
