/*
 * Enum of template member kinds; Gson writes each constant as the string in its annotation.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2

enum class HelperTemplateMemberType {

    @c_2("onOff") ON_OFF,
    @c_2("blind") BLIND,
    @c_2("thermostat") THERMOSTAT,
    @c_2("trigger") TRIGGER,
    @c_2("none") NONE,
    @c_2("unknown") UNKNOWN,
}
