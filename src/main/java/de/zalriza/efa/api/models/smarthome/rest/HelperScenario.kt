package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Scenario. The icon IDs and the template UIDs are both optional lists.
 */
data class HelperScenario (
    /**IDs of icons assigned to this scenario */
    @c_2("icons")
    val icons: List<Int>? = null,

    /**Unique identifiers of the templates referenced by the scenario.*/
    @c_2("templateUids")
    val templateUids: List<String>? = null,
) : Serializable
