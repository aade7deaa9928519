/*
 * Maps alert-type strings to constants for Gson through the aliased SerializedName; the quoted
 * JSON name, not the Kotlin name, is what must match.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2

/**
 * # Possible values:
 *  - `unkown`,`unknown`
 *  - `alert`
 *  - `open`
 *  - `closed`
 *  - `temperature`
 *  - `obstacle`
 *  - `motion`
 *  - `smoke`
 *  - `gas`
 *  - `flood`
 *  - `glasBreak`, `glassBreak`
 *  - `vibration`
 *  - `none`
 */
enum class TypeAlertTypeDefinitions {

    /**
     * Both spellings get their own constant, as do GLAS_BREAK and GLASS_BREAK, so a check for one
     * kind must test both.
     */
    @c_2("unkown")
    UNKOWN,

    @c_2("unknown")
    UNKNOWN,

    @c_2("alert")
    ALERT,

    @c_2("open")
    OPEN,

    @c_2("closed")
    CLOSED,

    @c_2("temperature")
    TEMPERATURE,

    @c_2("obstacle")
    OBSTACLE,

    @c_2("motion")
    MOTION,

    @c_2("smoke")
    SMOKE,

    @c_2("gas")
    GAS,

    @c_2("flood")
    FLOOD,

    @c_2("glasBreak")
    GLAS_BREAK,

    @c_2("glassBreak")
    GLASS_BREAK,

    @c_2("vibration")
    VIBRATION,

    @c_2("none")
    NONE
}
