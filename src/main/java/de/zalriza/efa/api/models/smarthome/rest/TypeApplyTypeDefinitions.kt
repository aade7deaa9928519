/*
 * Maps apply-type strings to constants for Gson via the aliased SerializedName, one constant per
 * JSON name. Renaming a constant leaves the wire format unchanged, but editing a quoted string
 * changes what is read and written. Reordering changes ordinal values, which any code using
 * ordinal() or compareTo would see.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2

/**
 * Possible values:
 *  - `thermostatOnOff`
 *  - `thermostatTemperature`
 *  - `thermostatHoliday`
 *  - `thermostatTimetable`
 *  - `relayManual`
 *  - `relayAutomatic`
 *  - `level`
 *  - `color`
 *  - `dialHelper`
 *  - `sunSimulation`
 *  - `subTemplates`
 *  - `mainWifi`
 *  - `guestWifi`
 *  - `tamControl`
 *  - `httpRequest`
 *  - `timerControl`
 *  - `switchMaster`
 *  - `customNotification`
 */
enum class TypeApplyTypeDefinitions {

    /**
     * Each thermostat action is its own constant, so a when over all thermostat actions must list
     * four branches.
     */
    @c_2("thermostatOnOff")
    THERMOSTAT_ON_OFF,

    @c_2("thermostatTemperature")
    THERMOSTAT_TEMPERATURE,

    @c_2("thermostatHoliday")
    THERMOSTAT_HOLIDAY,

    @c_2("thermostatTimetable")
    THERMOSTAT_TIMETABLE,

    @c_2("relayManual")
    RELAY_MANUAL,

    @c_2("relayAutomatic")
    RELAY_AUTOMATIC,

    @c_2("level")
    LEVEL,

    @c_2("color")
    COLOR,

    @c_2("dialHelper")
    DIAL_HELPER,

    @c_2("sunSimulation")
    SUN_SIMULATION,

    @c_2("subTemplates")
    SUB_TEMPLATES,

    @c_2("mainWifi")
    MAIN_WIFI,

    @c_2("guestWifi")
    GUEST_WIFI,

    @c_2("tamControl")
    TAM_CONTROL,

    @c_2("httpRequest")
    HTTP_REQUEST,

    @c_2("timerControl")
    TIMER_CONTROL,

    @c_2("switchMaster")
    SWITCH_MASTER,

    @c_2("customNotification")
    CUSTOM_NOTIFICATION
}
