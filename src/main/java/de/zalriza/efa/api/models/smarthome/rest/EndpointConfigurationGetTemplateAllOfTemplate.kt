package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Template part of a read result; memberUnitUids and isAutoCreated are required, while member
 * type, timer and interfaces may be absent and stay null.
 */
data class EndpointConfigurationGetTemplateAllOfTemplate(
    /* The Member Units of the Template. */
    @ConfigKey("memberUnitUids")
    var memberUnitUids: List<String>,
    /* Whether this Template was auto created. */
    @ConfigKey("isAutoCreated")
    var isAutoCreated: Boolean,
    @ConfigKey("memberType")
    var memberType: HelperTemplateMemberType?,
    @ConfigKey("timer")
    var timer: HelperTemplateTimer?,
    /* Holds the References to Template Interfaces */
    @ConfigKey("interfaces")
    var interfaces: IFTemplatesInterfaces?
) :
    Serializable
