package de.zalriza.efa.api.models.smarthome.common

/**
 * ### Status information for the value.
 *
 * Possible states:
 * VALID
 * - The status is determined. The value is correct.
 *
 * UNKNOWN
 * - The status cannot be determined. The value is invalid.
 *
 * NOT_CONNECTED
 * - The status cannot be determined because the data source is not connected or no data source is defined (e.g. no temperature sensor on radiator controller).
 */
enum class GenericState {

    /**
     * The status is determined. The value is correct.
     */
    VALID,

    /**
     * The status cannot be determined. The value is invalid.
     */
    UNKNOWN,

    /**
     * The status cannot be determined because the data source is not connected or no data source is defined (e.g. no temperature sensor on radiator controller).
     */
    NOT_CONNECTED;
}
