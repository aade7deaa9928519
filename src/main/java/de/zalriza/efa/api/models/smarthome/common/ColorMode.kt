/*
 * Colour modes used by ColorControlInterface for its current and supported modes, including
 * UNKNOWN.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class ColorMode {
    HUE_SATURATION,
    TEMPERATURE,
    UNKNOWN
}
