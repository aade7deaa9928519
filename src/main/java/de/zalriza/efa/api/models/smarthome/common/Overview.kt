/*
 * Groups five required, mutable lists: devices, groups, units, templates and triggers.
 */
package de.zalriza.efa.api.models.smarthome.common

data class Overview(
    var devices: List<Device>,
    var groups: List<Group>,
    var units: List<Unit>,
    var templates: List<Template>,
    var triggers: List<Trigger>
)
