/*
 * Describes a template or scenario as a Gson-mapped body in which only the name is required.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * All keys except name are nullable, so a body may carry a template part, a scenario part, both or
 * neither.
 */
data class EndpointConfigurationPostTemplate(
    @field:ConfigKey("name")
    var name: String,
    @field:ConfigKey("UID")
    var UID: String?,
    @field:ConfigKey("ain")
    var ain: String?,
    @field:ConfigKey("applyType")
    var applyType: List<TypeApplyTypeDefinitions>?,
    @field:ConfigKey("template")
    var template: EndpointConfigurationPostTemplateAllOfTemplate?,
    @field:ConfigKey("scenario")
    var scenario: EndpointConfigurationPostTemplateAllOfScenario?,
    @field:ConfigKey("delayTime")
    var delayTime: Int?,
    @field:ConfigKey("availableDestinations")
    var availableDestinations: TemplateConfigurationAllOfAvailableDestinations?
) : Serializable
