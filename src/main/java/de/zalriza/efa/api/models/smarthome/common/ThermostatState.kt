/*
 * Lists thermostat states; UNKNOWN stands apart from the seven others.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class ThermostatState {
    NO_ERROR,
    NO_ADAPT,
    VALVE_SHORT,
    VALVE_MOTION,
    VALVE_INSTALL_RUN,
    VALVE_INSTALL,
    VALVE_ADAPT,

    UNKNOWN
}
