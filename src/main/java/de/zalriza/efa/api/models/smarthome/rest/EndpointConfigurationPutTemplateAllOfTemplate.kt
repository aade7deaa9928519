package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Definition of a template with its member units, timer and interfaces
 *
 * @param memberUnitUids Involved units
 */

data class EndpointConfigurationPutTemplateAllOfTemplate(

        @ConfigKey("memberUnitUids")
        val memberUnitUids: List<String>? = null,
        @ConfigKey("timer")
        val timer: HelperTemplateTimer? = null,
        @ConfigKey("interfaces")
        val interfaces: IFTemplatesInterfaces? = null
): Serializable
{

}
