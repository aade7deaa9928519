/*
 * End positions are either configured or not, with UNKNOWN as a third value.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class BlindState {
    END_POSITION_NOT_CONFIGURED,
    END_POSITION_CONFIGURED,
    UNKNOWN
}
