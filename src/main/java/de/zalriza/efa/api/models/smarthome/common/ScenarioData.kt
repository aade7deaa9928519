/*
 * Pairs a required list of template UIDs with an optional icon and type.
 */
package de.zalriza.efa.api.models.smarthome.common

data class ScenarioData(
    var icon: Int? = null,
    var templateUids: List<String>,
    var type: ScenarioType? = null
)
