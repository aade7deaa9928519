/*
 * Lists the template UIDs a scenario uses, with optional icons and scenario type, for Gson
 * mapping.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class EndpointConfigurationPostTemplateAllOfScenario(
    @field:ConfigKey("templateUids")
    var templateUids: List<String>,
    @field:ConfigKey("icons")
    var icons: List<Int>?,
    @field:ConfigKey("type")
    var type: TypeScenarioType?
) : Serializable
