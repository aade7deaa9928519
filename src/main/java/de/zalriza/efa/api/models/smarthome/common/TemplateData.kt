/*
 * Holds required member UIDs and an isAutoCreated flag; neither has a default.
 */
package de.zalriza.efa.api.models.smarthome.common

data class TemplateData(
    var memberUids: List<String>,
    var isAutoCreated: Boolean
)
