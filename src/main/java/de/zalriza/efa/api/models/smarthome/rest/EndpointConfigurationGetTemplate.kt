/*
 * Models a template record read by Gson: its UID, ain and name, a list of apply types, and
 * optional template, scenario, delay and destination parts that may be null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * applyType is a list, so one record can carry several TypeApplyTypeDefinitions values at once.
 */
data class EndpointConfigurationGetTemplate (
        @ConfigKey("UID")
        private var UID: String,

        @ConfigKey("ain")
        private var ain: String,

        @ConfigKey("name")
        private var name: String,

        @ConfigKey("applyType")
        private var applyType: List<TypeApplyTypeDefinitions>,

        @ConfigKey("template")
        private var template: EndpointConfigurationGetTemplateAllOfTemplate?,

        @ConfigKey("scenario")
        private var scenario: EndpointConfigurationGetTemplateAllOfScenario?,

        @ConfigKey("delayTime")
        private var delayTime: Int?,

        @ConfigKey("availableDestinations")
        private var availableDestinations: TemplateConfigurationAllOfAvailableDestinations?
): Serializable
