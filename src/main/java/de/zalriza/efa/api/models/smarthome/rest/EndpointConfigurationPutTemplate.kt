package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * @param UID unique id of the template.
 * @param ain electronic id of a device.
 * @param name Name of a template
 * @param applyType List of types for a template to perform actions by either interface or scedule trigger.
 * @param delayTime DelayTime after the condition has been met
 */

data class EndpointConfigurationPutTemplate(

        @ConfigKey("UID")
        private var UID: String,
        @ConfigKey("ain")
        private var ain: String? = null,
        @ConfigKey("name")
        private var name: String? = null,
        @ConfigKey("applyType")
        private var applyType: List<TypeApplyTypeDefinitions>? = null,
        @ConfigKey("template")
        private var template: EndpointConfigurationPutTemplateAllOfTemplate? = null,
        @ConfigKey("scenario")
        private var scenario: HelperScenario? = null,
        @ConfigKey("delayTime")
        private var delayTime: Int? = null,
        @ConfigKey("availableDestinations")
        private var availableDestinations: TemplateConfigurationAllOfAvailableDestinations? = null
): Serializable
{

}
