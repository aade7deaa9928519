/*
 * Enumerates six smart meter conditions, such as NO_DATA or SCATTERED_LIGHT.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class SmartMeterState {
    REDUCED_RESOLUTION,
    NO_VALID_DATA,
    NO_DATA,
    TEMPORARY_NO_DATA,
    NEW_METER_DETECTED,
    SCATTERED_LIGHT
}
