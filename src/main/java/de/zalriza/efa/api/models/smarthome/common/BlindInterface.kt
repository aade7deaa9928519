/*
 * Blind state, blind status and action, each nullable and null by default.
 */
package de.zalriza.efa.api.models.smarthome.common

data class BlindInterface(
    val state: GenericState? = null,

    val blindState: BlindState? = null,

    val blindAction: BlindAction? = null,
)
