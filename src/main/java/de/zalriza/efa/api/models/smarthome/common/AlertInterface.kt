/*
 * Alert data: an alert list, a last alert time and a state, each nullable and null by default.
 */
package de.zalriza.efa.api.models.smarthome.common

data class AlertInterface(
    val lastAlertTime: Int? = null,

    val alerts: List<AlertType>? = null,

    val state: GenericState? = null,
)
