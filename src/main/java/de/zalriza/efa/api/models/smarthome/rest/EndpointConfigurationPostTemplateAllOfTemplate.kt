/*
 * Gives a template's member unit UIDs and member type, both required, plus an optional
 * auto-created flag, timer and interface settings, read by Gson.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class EndpointConfigurationPostTemplateAllOfTemplate(
    @field:ConfigKey("memberUnitUids")
    var memberUnitUids: List<String>,
    @field:ConfigKey("memberType")
    var memberType: HelperTemplateMemberType,
    @field:ConfigKey("isAutoCreated")
    var isAutoCreated: Boolean?,
    @field:ConfigKey("timer")
    var timer: HelperTemplateTimer?,
    @field:ConfigKey("interfaces")
    var interfaces: IFTemplatesInterfaces?
) : Serializable
