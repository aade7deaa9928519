/*
 * Button event time and state, both nullable and null by default.
 */
package de.zalriza.efa.api.models.smarthome.common

data class ButtonInterface(
    val lastEventTime: Int? = null,
    val state: GenericState? = null,
)
