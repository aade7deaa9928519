package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Scenario part of a template read result; the lists are non-null, so an absent key cannot be
 * represented, while type may be null.
 */
data class EndpointConfigurationGetTemplateAllOfScenario(
    /* Represents the icons of a device */
    @ConfigKey("icons")
    var icons: List<Int>,
    /* Represents the involved templates in this scenario */
    @ConfigKey("templateUids")
    var templateUids: List<String>,
    /* Specifies the actual scenario type */
    @ConfigKey("type")
    var type: TypeScenarioType?
) :
    Serializable
