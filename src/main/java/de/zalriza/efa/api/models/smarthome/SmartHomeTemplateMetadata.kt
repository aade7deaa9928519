/*
 * Gson target for a template's icon number and scenario type, with toString printing both in
 * braces.
 */
package de.zalriza.efa.api.models.smarthome

import com.google.gson.annotations.SerializedName as ConfigKey

class SmartHomeTemplateMetadata {

    @ConfigKey("icon")
    private var icon: Int? = null

    @ConfigKey("type")
    private var type: ScenarioKey? = null

    override fun toString(): String {
        return "{icon=$icon, type=$type}"
    }
}
