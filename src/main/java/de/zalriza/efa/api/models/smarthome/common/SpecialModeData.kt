/*
 * Holds an optional enabled flag and an optional integer end time, both defaulting to null.
 */
package de.zalriza.efa.api.models.smarthome.common

data class SpecialModeData(
    val enabled: Boolean? = null,
    val endTime: Int? = null
)
