package de.zalriza.efa.api.models.smarthome.common

/**
 * ### Status information about the socket outlet
 *
 * @param OVERCURRENT Overcurrent of the connected load
 * @param RELAY_STUCK Error while switching the socket outlet
 * @param VALID No error
 */
enum class OutletState {
    /**
     * VALID is declared first, so it has ordinal zero; the error states follow.
     */
    VALID,
    OVERCURRENT,
    RELAY_STUCK;
}
