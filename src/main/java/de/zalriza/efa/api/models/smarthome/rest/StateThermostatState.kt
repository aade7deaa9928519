/*
 * Gson reads and writes each constant by its camelCase wire name, such as "valveInstallRun" for
 * VALVE_INSTALL_RUN. All seven names must match the JSON exactly.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

/** State reported by a thermostat. */
enum class StateThermostatState {
    @ConfigKey("noError") NO_ERROR,

    @ConfigKey("noAdapt") NO_ADAPT,

    @ConfigKey("valveShort") VALVE_SHORT,

    @ConfigKey("valveMotion") VALVE_MOTION,

    @ConfigKey("valveInstallRun") VALVE_INSTALL_RUN,

    @ConfigKey("valveInstall") VALVE_INSTALL,

    @ConfigKey("valveAdapt") VALVE_ADAPT
}
