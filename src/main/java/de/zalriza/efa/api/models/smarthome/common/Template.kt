/*
 * Carries a required uid, ain, name and apply types; template and scenario data may be null.
 */
package de.zalriza.efa.api.models.smarthome.common

data class Template(
    var uid: String,
    var ain: String,
    var name: String,
    var applyTypes: List<ApplyType>,
    var template: TemplateData? = null,
    var scenario: ScenarioData? = null
)
